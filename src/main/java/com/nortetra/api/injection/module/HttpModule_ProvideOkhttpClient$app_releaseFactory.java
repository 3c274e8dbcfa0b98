/*
 * Supplies an OkHttpClient from HttpModule through a Dagger Factory that needs an RxEventBus and a
 * GlobalSetting. get() passes the stored module and Providers to provideInstance, which reads the
 * bus first and the setting second and calls the static proxy, where the module's
 * provideOkhttpClient$app_release builds the client and a null result throws a
 * NullPointerException. No client is kept here, so each get() calls the module again.
 */
package com.nortetra.api.injection.module;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideOkhttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  public HttpModule_ProvideOkhttpClient$app_releaseFactory(HttpModule module, Provider<RxEventBus> rxEventBusProvider, Provider<GlobalSetting> globalSettingProvider) {
    this.module = module;
    this.rxEventBusProvider = rxEventBusProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, rxEventBusProvider, globalSettingProvider);
  }

  public static OkHttpClient provideInstance(HttpModule module, Provider<RxEventBus> rxEventBusProvider, Provider<GlobalSetting> globalSettingProvider) {
    // Neither Provider is touched until this runs; an exception from rxEventBusProvider leaves
    // globalSettingProvider unread.
    return proxyProvideOkhttpClient$app_release(module, rxEventBusProvider.get(), globalSettingProvider.get());
  }

  public static HttpModule_ProvideOkhttpClient$app_releaseFactory create(HttpModule module, Provider<RxEventBus> rxEventBusProvider, Provider<GlobalSetting> globalSettingProvider) {
    return new HttpModule_ProvideOkhttpClient$app_releaseFactory(module, rxEventBusProvider, globalSettingProvider);
  }

  public static OkHttpClient proxyProvideOkhttpClient$app_release(HttpModule instance, RxEventBus rxEventBus, GlobalSetting globalSetting) {
    // Usable directly when the bus and setting are already at hand.
    return Preconditions.checkNotNull(instance.provideOkhttpClient$app_release(rxEventBus, globalSetting), "Cannot return null from a non-@Nullable @Provides method");
  }
}
