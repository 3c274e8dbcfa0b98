/*
 * Supplies a Retrofit from HttpModule through a Dagger Factory that needs a Gson and an
 * OkHttpClient. provideInstance reads Gson before the client and passes both to the static proxy,
 * where the module's provideRetrofit$app_release builds the Retrofit and a null result throws a
 * NullPointerException; get() just runs this with the stored fields.
 */
package com.nortetra.api.injection.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpModule_ProvideRetrofit$app_releaseFactory implements Factory<Retrofit> {
  private final HttpModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public HttpModule_ProvideRetrofit$app_releaseFactory(HttpModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideInstance(HttpModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    // Each call reads both Providers again, so if okHttpClientProvider builds a client on demand,
    // each Retrofit made here gets whatever client that Provider returns at that moment.
    return proxyProvideRetrofit$app_release(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static HttpModule_ProvideRetrofit$app_releaseFactory create(HttpModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new HttpModule_ProvideRetrofit$app_releaseFactory(module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit proxyProvideRetrofit$app_release(HttpModule instance, Gson gson, OkHttpClient okhttpClient) {
    return Preconditions.checkNotNull(instance.provideRetrofit$app_release(gson, okhttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
