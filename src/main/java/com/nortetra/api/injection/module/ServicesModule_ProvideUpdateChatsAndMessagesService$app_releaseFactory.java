/*
 * Builds a ChatsAndMessagesService from ten dependencies. These include a SoundHelper, a
 * LocalResourceHelper, a SystemService, and both a RabbitReceiveService and a
 * RabbitRequestService. The flow is get() → provideInstance, which calls each provider's get() in
 * parameter order → the static proxy. The proxy invokes
 * ServicesModule.provideUpdateChatsAndMessagesService$app_release and rejects a null service.
 * Since the SystemService factory in this package also needs a RabbitRequestService, one get()
 * here can ask for that type twice: once for the SystemService and once directly. Whether the two
 * results are the same object depends on the providers supplied.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.SoundHelper;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.local.localresourse.LocalResourceHelper;
import com.nortetra.api.data.remote.http.HttpHelper;
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService;
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService;
import com.nortetra.api.data.remote.services.ChatsAndMessagesService;
import com.nortetra.api.data.remote.services.SystemService;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvideUpdateChatsAndMessagesService$app_releaseFactory implements Factory<ChatsAndMessagesService> {
  /**
   * The module instance whose provideUpdateChatsAndMessagesService$app_release receives all ten
   * values.
   */
  private final ServicesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SoundHelper> soundHelperProvider;

  private final Provider<HttpHelper> httpHelperProvider;

  private final Provider<DbHelper> dbHelperProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Supplies the SystemService that is passed to the module. A SystemService built by the factory
   * in this package needs its own Context, HttpHelper, GlobalSetting, DbHelper, Gson and
   * RabbitRequestService.
   */
  private final Provider<SystemService> sytemServiceProvider;

  private final Provider<LocalResourceHelper> localResourceHelperProvider;

  /**
   * Receive-side and request-side rabbitmq services are both injected here. The receive side is
   * resolved ninth, just before the request side.
   */
  private final Provider<RabbitReceiveService> rabbitReceiveServiceProvider;

  private final Provider<RabbitRequestService> rabbitRequestServiceProvider;

  /**
   * Nothing is resolved at construction time. The ten providers are only called once get() runs.
   */
  public ServicesModule_ProvideUpdateChatsAndMessagesService$app_releaseFactory(
      ServicesModule module, Provider<Context> contextProvider, Provider<SoundHelper> soundHelperProvider, Provider<HttpHelper> httpHelperProvider, Provider<DbHelper> dbHelperProvider, Provider<GlobalSetting> globalSettingProvider, Provider<Gson> gsonProvider, Provider<SystemService> sytemServiceProvider, Provider<LocalResourceHelper> localResourceHelperProvider, Provider<RabbitReceiveService> rabbitReceiveServiceProvider, Provider<RabbitRequestService> rabbitRequestServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.soundHelperProvider = soundHelperProvider;
    this.httpHelperProvider = httpHelperProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.gsonProvider = gsonProvider;
    this.sytemServiceProvider = sytemServiceProvider;
    this.localResourceHelperProvider = localResourceHelperProvider;
    this.rabbitReceiveServiceProvider = rabbitReceiveServiceProvider;
    this.rabbitRequestServiceProvider = rabbitRequestServiceProvider;
  }

  @Override
  public ChatsAndMessagesService get() {
    // This factory holds no result. Each call goes through the full resolution and module call
    // again.
    return provideInstance(module, contextProvider, soundHelperProvider, httpHelperProvider, dbHelperProvider, globalSettingProvider, gsonProvider, sytemServiceProvider, localResourceHelperProvider, rabbitReceiveServiceProvider, rabbitRequestServiceProvider);
  }

  public static ChatsAndMessagesService provideInstance(
      ServicesModule module, Provider<Context> contextProvider, Provider<SoundHelper> soundHelperProvider, Provider<HttpHelper> httpHelperProvider, Provider<DbHelper> dbHelperProvider, Provider<GlobalSetting> globalSettingProvider, Provider<Gson> gsonProvider, Provider<SystemService> sytemServiceProvider, Provider<LocalResourceHelper> localResourceHelperProvider, Provider<RabbitReceiveService> rabbitReceiveServiceProvider, Provider<RabbitRequestService> rabbitRequestServiceProvider) {
    // Resolution runs Context, SoundHelper, HttpHelper, DbHelper, GlobalSetting, Gson,
    // SystemService, LocalResourceHelper, RabbitReceiveService, RabbitRequestService. For example,
    // an exception from the SystemService provider means LocalResourceHelper and both rabbitmq
    // services are never resolved.
    return proxyProvideUpdateChatsAndMessagesService$app_release(module, contextProvider.get(), soundHelperProvider.get(), httpHelperProvider.get(), dbHelperProvider.get(), globalSettingProvider.get(), gsonProvider.get(), sytemServiceProvider.get(), localResourceHelperProvider.get(), rabbitReceiveServiceProvider.get(), rabbitRequestServiceProvider.get());
  }

  public static ServicesModule_ProvideUpdateChatsAndMessagesService$app_releaseFactory create(
      ServicesModule module, Provider<Context> contextProvider, Provider<SoundHelper> soundHelperProvider, Provider<HttpHelper> httpHelperProvider, Provider<DbHelper> dbHelperProvider, Provider<GlobalSetting> globalSettingProvider, Provider<Gson> gsonProvider, Provider<SystemService> sytemServiceProvider, Provider<LocalResourceHelper> localResourceHelperProvider, Provider<RabbitReceiveService> rabbitReceiveServiceProvider, Provider<RabbitRequestService> rabbitRequestServiceProvider) {
    return new ServicesModule_ProvideUpdateChatsAndMessagesService$app_releaseFactory(module, contextProvider, soundHelperProvider, httpHelperProvider, dbHelperProvider, globalSettingProvider, gsonProvider, sytemServiceProvider, localResourceHelperProvider, rabbitReceiveServiceProvider, rabbitRequestServiceProvider);
  }

  /**
   * The parameters keep the same order as in provideInstance and are forwarded unchanged to the
   * module. A null return becomes a NullPointerException with the message below.
   */
  public static ChatsAndMessagesService proxyProvideUpdateChatsAndMessagesService$app_release(ServicesModule instance, Context context, SoundHelper soundHelper, HttpHelper httpHelper, DbHelper dbHelper, GlobalSetting globalSetting, Gson gson, SystemService sytemService, LocalResourceHelper localResourceHelper, RabbitReceiveService rabbitReceiveService, RabbitRequestService rabbitRequestService) {
    return Preconditions.checkNotNull(
        instance.provideUpdateChatsAndMessagesService$app_release(context, soundHelper, httpHelper, dbHelper, globalSetting, gson, sytemService, localResourceHelper, rabbitReceiveService, rabbitRequestService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
