/*
 * Supplies a StatisticsService by resolving a Context, a GlobalSetting and a RabbitReceiveService
 * and passing them to ServicesModule.provideStatisticsService$app_release. get() forwards the
 * stored state to the static provideInstance. provideInstance calls each provider's get() and
 * delegates to the static proxy, which enforces a non-null result. Nothing is cached, so each call
 * yields whatever the module builds at that moment.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService;
import com.nortetra.api.data.remote.services.StatisticsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvideStatisticsService$app_releaseFactory implements Factory<StatisticsService> {
  /**
   * The module instance that is given to the proxy on every call. It holds the provide method that
   * builds the service.
   */
  private final ServicesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  /**
   * This is the only dependency of this service that comes from the rabbitmq package. It is
   * resolved last.
   */
  private final Provider<RabbitReceiveService> rabbitReceiveServiceProvider;

  public ServicesModule_ProvideStatisticsService$app_releaseFactory(
      ServicesModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider, Provider<RabbitReceiveService> rabbitReceiveServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.rabbitReceiveServiceProvider = rabbitReceiveServiceProvider;
  }

  @Override
  public StatisticsService get() {
    return provideInstance(module, contextProvider, globalSettingProvider, rabbitReceiveServiceProvider);
  }

  public static StatisticsService provideInstance(
      ServicesModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider, Provider<RabbitReceiveService> rabbitReceiveServiceProvider) {
    // The three providers are called in the order Context, GlobalSetting, RabbitReceiveService. An
    // exception from one of them stops the later resolutions and the module call.
    return proxyProvideStatisticsService$app_release(module, contextProvider.get(), globalSettingProvider.get(), rabbitReceiveServiceProvider.get());
  }

  public static ServicesModule_ProvideStatisticsService$app_releaseFactory create(
      ServicesModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider, Provider<RabbitReceiveService> rabbitReceiveServiceProvider) {
    return new ServicesModule_ProvideStatisticsService$app_releaseFactory(module, contextProvider, globalSettingProvider, rabbitReceiveServiceProvider);
  }

  /**
   * A null return from the module raises a NullPointerException carrying the message below. With
   * values already in hand, the service can be built without any providers.
   */
  public static StatisticsService proxyProvideStatisticsService$app_release(ServicesModule instance, Context context, GlobalSetting globalSetting, RabbitReceiveService rabbitReceiveService) {
    return Preconditions.checkNotNull(
        instance.provideStatisticsService$app_release(context, globalSetting, rabbitReceiveService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
