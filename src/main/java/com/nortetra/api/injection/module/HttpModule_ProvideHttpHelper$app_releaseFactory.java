/*
 * Supplies an HttpHelper from HttpModule through a Dagger Factory that needs a Retrofit, a Gson
 * and a GlobalSetting. get() forwards the stored fields to provideInstance, which reads the three
 * Providers in that order and hands the values to the static proxy; the proxy calls the module's
 * provideHttpHelper$app_release and throws a NullPointerException if it returns null. HttpModule
 * also has a provideRetrofit$app_release method, taking a Gson and an OkHttpClient, that returns
 * the Retrofit type needed here.
 */
package com.nortetra.api.injection.module;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.http.HttpHelper;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_ProvideHttpHelper$app_releaseFactory implements Factory<HttpHelper> {
  private final HttpModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  public HttpModule_ProvideHttpHelper$app_releaseFactory(HttpModule module, Provider<Retrofit> retrofitProvider, Provider<Gson> gsonProvider, Provider<GlobalSetting> globalSettingProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.gsonProvider = gsonProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  @Override
  public HttpHelper get() {
    return provideInstance(module, retrofitProvider, gsonProvider, globalSettingProvider);
  }

  public static HttpHelper provideInstance(HttpModule module, Provider<Retrofit> retrofitProvider, Provider<Gson> gsonProvider, Provider<GlobalSetting> globalSettingProvider) {
    // Retrofit is fetched first, so if its Provider builds it on demand, that work runs before
    // Gson and GlobalSetting are read, and a failure there skips the other two.
    return proxyProvideHttpHelper$app_release(module, retrofitProvider.get(), gsonProvider.get(), globalSettingProvider.get());
  }

  public static HttpModule_ProvideHttpHelper$app_releaseFactory create(HttpModule module, Provider<Retrofit> retrofitProvider, Provider<Gson> gsonProvider, Provider<GlobalSetting> globalSettingProvider) {
    return new HttpModule_ProvideHttpHelper$app_releaseFactory(module, retrofitProvider, gsonProvider, globalSettingProvider);
  }

  public static HttpHelper proxyProvideHttpHelper$app_release(HttpModule instance, Retrofit retrofit, Gson gson, GlobalSetting globalSetting) {
    return Preconditions.checkNotNull(instance.provideHttpHelper$app_release(retrofit, gson, globalSetting), "Cannot return null from a non-@Nullable @Provides method");
  }
}
