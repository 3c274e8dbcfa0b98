/*
 * Creates a TasksService from seven dependencies, one of which is a ChatsAndMessagesService. get()
 * delegates to provideInstance, which resolves all seven providers in parameter order. It then
 * calls the static proxy, and the proxy invokes ServicesModule.provideTasksService$app_release and
 * throws if the result is null. The ChatsAndMessagesService factory in this package needs a
 * SystemService, and the SystemService factory needs a RabbitRequestService. So a single get()
 * here can build several services underneath when those factories back the providers. Nothing is
 * cached by this factory.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.remote.http.HttpHelper;
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService;
import com.nortetra.api.data.remote.services.ChatsAndMessagesService;
import com.nortetra.api.data.remote.services.TasksService;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvideTasksService$app_releaseFactory implements Factory<TasksService> {
  private final ServicesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * A ChatsAndMessagesService built by the factory in this package needs ten dependencies of its
   * own, including a SystemService. That makes this the most expensive provider to resolve here.
   */
  private final Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider;

  private final Provider<HttpHelper> httpHelperProvider;

  private final Provider<DbHelper> dbHelperProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  /**
   * This is the same RabbitRequestService type that the SystemService and ChatsAndMessagesService
   * also take. Whether they share one instance depends on the provider passed in, not on this
   * factory.
   */
  private final Provider<RabbitRequestService> rabbitRequestServiceProvider;

  /**
   * The providers are stored unresolved. Constructing the factory therefore never triggers the
   * dependency chain behind them.
   */
  public ServicesModule_ProvideTasksService$app_releaseFactory(
      ServicesModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider, Provider<HttpHelper> httpHelperProvider, Provider<DbHelper> dbHelperProvider, Provider<GlobalSetting> globalSettingProvider, Provider<RabbitRequestService> rabbitRequestServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.chatsAndMessagesServiceProvider = chatsAndMessagesServiceProvider;
    this.httpHelperProvider = httpHelperProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.rabbitRequestServiceProvider = rabbitRequestServiceProvider;
  }

  @Override
  public TasksService get() {
    // Every call resolves the providers again and builds a new result through the module.
    return provideInstance(module, contextProvider, gsonProvider, chatsAndMessagesServiceProvider, httpHelperProvider, dbHelperProvider, globalSettingProvider, rabbitRequestServiceProvider);
  }

  public static TasksService provideInstance(
      ServicesModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider, Provider<HttpHelper> httpHelperProvider, Provider<DbHelper> dbHelperProvider, Provider<GlobalSetting> globalSettingProvider, Provider<RabbitRequestService> rabbitRequestServiceProvider) {
    // Arguments resolve left to right. Context and Gson come first, so a failure in the
    // ChatsAndMessagesService chain happens after they are built but before HttpHelper, DbHelper,
    // GlobalSetting and RabbitRequestService are touched.
    return proxyProvideTasksService$app_release(module, contextProvider.get(), gsonProvider.get(), chatsAndMessagesServiceProvider.get(), httpHelperProvider.get(), dbHelperProvider.get(), globalSettingProvider.get(), rabbitRequestServiceProvider.get());
  }

  public static ServicesModule_ProvideTasksService$app_releaseFactory create(
      ServicesModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider, Provider<HttpHelper> httpHelperProvider, Provider<DbHelper> dbHelperProvider, Provider<GlobalSetting> globalSettingProvider, Provider<RabbitRequestService> rabbitRequestServiceProvider) {
    return new ServicesModule_ProvideTasksService$app_releaseFactory(module, contextProvider, gsonProvider, chatsAndMessagesServiceProvider, httpHelperProvider, dbHelperProvider, globalSettingProvider, rabbitRequestServiceProvider);
  }

  /**
   * This is useful when all seven values are already available. A null TasksService from the
   * module ends in a NullPointerException with the message below.
   */
  public static TasksService proxyProvideTasksService$app_release(ServicesModule instance, Context context, Gson gson, ChatsAndMessagesService chatsAndMessagesService, HttpHelper httpHelper, DbHelper dbHelper, GlobalSetting globalSetting, RabbitRequestService rabbitRequestService) {
    return Preconditions.checkNotNull(
        instance.provideTasksService$app_release(context, gson, chatsAndMessagesService, httpHelper, dbHelper, globalSetting, rabbitRequestService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
