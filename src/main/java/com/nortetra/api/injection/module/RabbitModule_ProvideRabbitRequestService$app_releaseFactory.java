/*
 * Builds a RabbitRequestService whenever Dagger asks for one, from a Context, a Gson and a
 * RabbitService. get() passes the stored module and providers to the static provideInstance. That
 * method resolves each provider and hands the values to the static proxy method, which calls
 * RabbitModule.provideRabbitRequestService$app_release and rejects a null result. No instance is
 * kept here, so every get() resolves the providers and calls the module again.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService;
import com.nortetra.api.data.remote.rabbitmq.RabbitService;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RabbitModule_ProvideRabbitRequestService$app_releaseFactory implements Factory<RabbitRequestService> {
  /**
   * The module whose provide method does the actual construction. It is set once in the
   * constructor and only read after that.
   */
  private final RabbitModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RabbitService> rabbitServiceProvider;

  /**
   * The constructor only stores the providers and resolves none of them, so no dependency is built
   * until get() runs.
   */
  public RabbitModule_ProvideRabbitRequestService$app_releaseFactory(
      RabbitModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<RabbitService> rabbitServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.rabbitServiceProvider = rabbitServiceProvider;
  }

  @Override
  public RabbitRequestService get() {
    return provideInstance(module, contextProvider, gsonProvider, rabbitServiceProvider);
  }

  public static RabbitRequestService provideInstance(
      RabbitModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<RabbitService> rabbitServiceProvider) {
    // Java evaluates arguments left to right, so the Context is resolved first, then Gson, then
    // the RabbitService. If an earlier provider throws, the later ones are never called.
    return proxyProvideRabbitRequestService$app_release(module, contextProvider.get(), gsonProvider.get(), rabbitServiceProvider.get());
  }

  public static RabbitModule_ProvideRabbitRequestService$app_releaseFactory create(
      RabbitModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<RabbitService> rabbitServiceProvider) {
    return new RabbitModule_ProvideRabbitRequestService$app_releaseFactory(module, contextProvider, gsonProvider, rabbitServiceProvider);
  }

  /**
   * A caller that already holds the three values can call this directly and skip the providers. If
   * the module returns null, Preconditions.checkNotNull throws a NullPointerException with the
   * message below instead of passing null on.
   */
  public static RabbitRequestService proxyProvideRabbitRequestService$app_release(RabbitModule instance, Context context, Gson gson, RabbitService rabbitService) {
    return Preconditions.checkNotNull(
        instance.provideRabbitRequestService$app_release(context, gson, rabbitService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
