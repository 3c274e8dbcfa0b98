/*
 * Produces a RabbitService on each get() by resolving a Context and a GlobalSetting and passing
 * them to RabbitModule.provideRabbitService$app_release. The path runs get() → provideInstance →
 * the static proxy. The proxy turns a null result from the module into a NullPointerException. The
 * factory stores only the module and the two providers and caches no service.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.rabbitmq.RabbitService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RabbitModule_ProvideRabbitService$app_releaseFactory implements Factory<RabbitService> {
  private final RabbitModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  /**
   * Storing the providers without calling them defers building the Context and GlobalSetting until
   * the first get().
   */
  public RabbitModule_ProvideRabbitService$app_releaseFactory(
      RabbitModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  @Override
  public RabbitService get() {
    return provideInstance(module, contextProvider, globalSettingProvider);
  }

  public static RabbitService provideInstance(
      RabbitModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider) {
    // The Context provider is resolved before the GlobalSetting provider, in argument order.
    return proxyProvideRabbitService$app_release(module, contextProvider.get(), globalSettingProvider.get());
  }

  public static RabbitModule_ProvideRabbitService$app_releaseFactory create(
      RabbitModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider) {
    return new RabbitModule_ProvideRabbitService$app_releaseFactory(module, contextProvider, globalSettingProvider);
  }

  /**
   * This entry point takes values that are already resolved, so it can be reused without
   * providers. checkNotNull makes a null service fail at once, with the message below.
   */
  public static RabbitService proxyProvideRabbitService$app_release(RabbitModule instance, Context context, GlobalSetting globalSetting) {
    return Preconditions.checkNotNull(
        instance.provideRabbitService$app_release(context, globalSetting), "Cannot return null from a non-@Nullable @Provides method");
  }
}
