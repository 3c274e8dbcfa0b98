/*
 * Assembles a SystemService from six dependencies: a Context, an HttpHelper, a GlobalSetting, a
 * DbHelper, a Gson and a RabbitRequestService. Each get() runs provideInstance, which resolves
 * every provider in parameter order. It then hands the values to the static proxy, which calls
 * ServicesModule.provideSystemService$app_release and refuses a null result. The
 * RabbitRequestService factory in this package itself needs a RabbitService, so when that factory
 * backs the provider, one get() here can build that whole chain.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.remote.http.HttpHelper;
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService;
import com.nortetra.api.data.remote.services.SystemService;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvideSystemService$app_releaseFactory implements Factory<SystemService> {
  private final ServicesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<HttpHelper> httpHelperProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<DbHelper> dbHelperProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Resolved last. When this provider is the RabbitRequestService factory, resolving it in turn
   * resolves a Context, a Gson and a RabbitService.
   */
  private final Provider<RabbitRequestService> rabbitRequestServiceProvider;

  /**
   * Each constructor parameter has a distinct Provider type. Passing them in the wrong position
   * therefore fails to compile rather than wiring the wrong dependency.
   */
  public ServicesModule_ProvideSystemService$app_releaseFactory(
      ServicesModule module, Provider<Context> contextProvider, Provider<HttpHelper> httpHelperProvider, Provider<GlobalSetting> globalSettingProvider, Provider<DbHelper> dbHelperProvider, Provider<Gson> gsonProvider, Provider<RabbitRequestService> rabbitRequestServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.httpHelperProvider = httpHelperProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.gsonProvider = gsonProvider;
    this.rabbitRequestServiceProvider = rabbitRequestServiceProvider;
  }

  @Override
  public SystemService get() {
    return provideInstance(module, contextProvider, httpHelperProvider, globalSettingProvider, dbHelperProvider, gsonProvider, rabbitRequestServiceProvider);
  }

  public static SystemService provideInstance(
      ServicesModule module, Provider<Context> contextProvider, Provider<HttpHelper> httpHelperProvider, Provider<GlobalSetting> globalSettingProvider, Provider<DbHelper> dbHelperProvider, Provider<Gson> gsonProvider, Provider<RabbitRequestService> rabbitRequestServiceProvider) {
    // Resolution order is Context, HttpHelper, GlobalSetting, DbHelper, Gson,
    // RabbitRequestService. For example, if the DbHelper provider throws, Gson and
    // RabbitRequestService are never resolved and the module is never called.
    return proxyProvideSystemService$app_release(module, contextProvider.get(), httpHelperProvider.get(), globalSettingProvider.get(), dbHelperProvider.get(), gsonProvider.get(), rabbitRequestServiceProvider.get());
  }

  public static ServicesModule_ProvideSystemService$app_releaseFactory create(
      ServicesModule module, Provider<Context> contextProvider, Provider<HttpHelper> httpHelperProvider, Provider<GlobalSetting> globalSettingProvider, Provider<DbHelper> dbHelperProvider, Provider<Gson> gsonProvider, Provider<RabbitRequestService> rabbitRequestServiceProvider) {
    return new ServicesModule_ProvideSystemService$app_releaseFactory(module, contextProvider, httpHelperProvider, globalSettingProvider, dbHelperProvider, gsonProvider, rabbitRequestServiceProvider);
  }

  /**
   * Here checkNotNull converts a null SystemService from the module into a NullPointerException
   * with the message below.
   */
  public static SystemService proxyProvideSystemService$app_release(ServicesModule instance, Context context, HttpHelper httpHelper, GlobalSetting globalSetting, DbHelper dbHelper, Gson gson, RabbitRequestService rabbitRequestService) {
    return Preconditions.checkNotNull(
        instance.provideSystemService$app_release(context, httpHelper, globalSetting, dbHelper, gson, rabbitRequestService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
