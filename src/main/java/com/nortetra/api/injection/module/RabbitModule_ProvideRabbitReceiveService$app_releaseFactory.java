/*
 * Supplies a RabbitReceiveService from RabbitModule through a Dagger Factory that needs a
 * RabbitService and a Gson. get() forwards the stored module and Providers to provideInstance,
 * which reads RabbitService first and Gson second and calls the static proxy; there the module's
 * provideRabbitReceiveService$app_release builds the result and a null result throws a
 * NullPointerException. Nothing is cached, so each get() asks the module again.
 */
package com.nortetra.api.injection.module;

import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService;
import com.nortetra.api.data.remote.rabbitmq.RabbitService;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RabbitModule_ProvideRabbitReceiveService$app_releaseFactory implements Factory<RabbitReceiveService> {
  private final RabbitModule module;

  private final Provider<RabbitService> rabbitServiceProvider;

  private final Provider<Gson> gsonProvider;

  public RabbitModule_ProvideRabbitReceiveService$app_releaseFactory(RabbitModule module, Provider<RabbitService> rabbitServiceProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.rabbitServiceProvider = rabbitServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RabbitReceiveService get() {
    return provideInstance(module, rabbitServiceProvider, gsonProvider);
  }

  public static RabbitReceiveService provideInstance(RabbitModule module, Provider<RabbitService> rabbitServiceProvider, Provider<Gson> gsonProvider) {
    // If rabbitServiceProvider throws, gsonProvider is never read and the module is not called.
    return proxyProvideRabbitReceiveService$app_release(module, rabbitServiceProvider.get(), gsonProvider.get());
  }

  public static RabbitModule_ProvideRabbitReceiveService$app_releaseFactory create(RabbitModule module, Provider<RabbitService> rabbitServiceProvider, Provider<Gson> gsonProvider) {
    return new RabbitModule_ProvideRabbitReceiveService$app_releaseFactory(module, rabbitServiceProvider, gsonProvider);
  }

  public static RabbitReceiveService proxyProvideRabbitReceiveService$app_release(RabbitModule instance, RabbitService rabbitService, Gson gson) {
    // Lets callers that already hold both objects bypass the Providers.
    return Preconditions.checkNotNull(instance.provideRabbitReceiveService$app_release(rabbitService, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
