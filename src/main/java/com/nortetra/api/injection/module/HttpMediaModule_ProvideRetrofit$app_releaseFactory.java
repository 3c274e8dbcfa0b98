/*
 * Supplies an HttpMediaHelper from HttpMediaModule through a Dagger Factory that needs a Gson and
 * a GlobalSetting. get() forwards the stored module and Providers to provideInstance, which
 * fetches Gson first and GlobalSetting second, then calls the static proxy; there the module's
 * provideRetrofit$app_release builds the helper and a null result throws a NullPointerException.
 */
package com.nortetra.api.injection.module;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.http.HttpMediaHelper;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpMediaModule_ProvideRetrofit$app_releaseFactory implements Factory<HttpMediaHelper> {
  private final HttpMediaModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  public HttpMediaModule_ProvideRetrofit$app_releaseFactory(HttpMediaModule module, Provider<Gson> gsonProvider, Provider<GlobalSetting> globalSettingProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  @Override
  public HttpMediaHelper get() {
    return provideInstance(module, gsonProvider, globalSettingProvider);
  }

  public static HttpMediaHelper provideInstance(HttpMediaModule module, Provider<Gson> gsonProvider, Provider<GlobalSetting> globalSettingProvider) {
    // Both Providers are read on every call; if gsonProvider throws, globalSettingProvider is
    // never read and the module is not called.
    return proxyProvideRetrofit$app_release(module, gsonProvider.get(), globalSettingProvider.get());
  }

  public static HttpMediaModule_ProvideRetrofit$app_releaseFactory create(HttpMediaModule module, Provider<Gson> gsonProvider, Provider<GlobalSetting> globalSettingProvider) {
    return new HttpMediaModule_ProvideRetrofit$app_releaseFactory(module, gsonProvider, globalSettingProvider);
  }

  public static HttpMediaHelper proxyProvideRetrofit$app_release(HttpMediaModule instance, Gson gson, GlobalSetting globalSetting) {
    // Callers that already hold the Gson and GlobalSetting can call this directly and skip the
    // Providers.
    return Preconditions.checkNotNull(instance.provideRetrofit$app_release(gson, globalSetting), "Cannot return null from a non-@Nullable @Provides method");
  }
}
