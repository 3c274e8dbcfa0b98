/*
 * Provides a ContactsService from a GlobalSetting, a SystemService, an HttpHelper, a
 * LocalResourceHelper, a DbHelper and a RabbitReceiveService. Unlike the other service factories
 * here, it takes no Context. get() hands the stored module and providers to provideInstance.
 * provideInstance resolves them in parameter order and passes the values to the static proxy,
 * which calls ServicesModule.provideUpdateContactsService$app_release and enforces a non-null
 * result. Each get() builds afresh, and the SystemService dependency can pull in the SystemService
 * factory's own chain down to a RabbitRequestService.
 */
package com.nortetra.api.injection.module;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.local.localresourse.LocalResourceHelper;
import com.nortetra.api.data.remote.http.HttpHelper;
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService;
import com.nortetra.api.data.remote.services.ContactsService;
import com.nortetra.api.data.remote.services.SystemService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvideUpdateContactsService$app_releaseFactory implements Factory<ContactsService> {
  /**
   * The module instance used for every build. It is fixed at construction.
   */
  private final ServicesModule module;

  private final Provider<GlobalSetting> globalSettingProvider;

  /**
   * When backed by the SystemService factory in this package, resolving this provider in turn
   * resolves six more dependencies.
   */
  private final Provider<SystemService> systemServiceProvider;

  private final Provider<HttpHelper> httpHelperProvider;

  private final Provider<LocalResourceHelper> localResourceHelperProvider;

  private final Provider<DbHelper> dbHelperProvider;

  /**
   * The only rabbitmq type this service takes is the receive side; no RabbitRequestService is
   * injected directly.
   */
  private final Provider<RabbitReceiveService> rabbitReceiveServiceProvider;

  /**
   * The constructor only stores references. No dependency is resolved until get().
   */
  public ServicesModule_ProvideUpdateContactsService$app_releaseFactory(
      ServicesModule module, Provider<GlobalSetting> globalSettingProvider, Provider<SystemService> systemServiceProvider, Provider<HttpHelper> httpHelperProvider, Provider<LocalResourceHelper> localResourceHelperProvider, Provider<DbHelper> dbHelperProvider, Provider<RabbitReceiveService> rabbitReceiveServiceProvider) {
    this.module = module;
    this.globalSettingProvider = globalSettingProvider;
    this.systemServiceProvider = systemServiceProvider;
    this.httpHelperProvider = httpHelperProvider;
    this.localResourceHelperProvider = localResourceHelperProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.rabbitReceiveServiceProvider = rabbitReceiveServiceProvider;
  }

  @Override
  public ContactsService get() {
    return provideInstance(module, globalSettingProvider, systemServiceProvider, httpHelperProvider, localResourceHelperProvider, dbHelperProvider, rabbitReceiveServiceProvider);
  }

  public static ContactsService provideInstance(
      ServicesModule module, Provider<GlobalSetting> globalSettingProvider, Provider<SystemService> systemServiceProvider, Provider<HttpHelper> httpHelperProvider, Provider<LocalResourceHelper> localResourceHelperProvider, Provider<DbHelper> dbHelperProvider, Provider<RabbitReceiveService> rabbitReceiveServiceProvider) {
    // GlobalSetting is resolved first and RabbitReceiveService last. If the SystemService provider
    // throws, HttpHelper, LocalResourceHelper, DbHelper and RabbitReceiveService are never
    // resolved.
    return proxyProvideUpdateContactsService$app_release(module, globalSettingProvider.get(), systemServiceProvider.get(), httpHelperProvider.get(), localResourceHelperProvider.get(), dbHelperProvider.get(), rabbitReceiveServiceProvider.get());
  }

  public static ServicesModule_ProvideUpdateContactsService$app_releaseFactory create(
      ServicesModule module, Provider<GlobalSetting> globalSettingProvider, Provider<SystemService> systemServiceProvider, Provider<HttpHelper> httpHelperProvider, Provider<LocalResourceHelper> localResourceHelperProvider, Provider<DbHelper> dbHelperProvider, Provider<RabbitReceiveService> rabbitReceiveServiceProvider) {
    return new ServicesModule_ProvideUpdateContactsService$app_releaseFactory(module, globalSettingProvider, systemServiceProvider, httpHelperProvider, localResourceHelperProvider, dbHelperProvider, rabbitReceiveServiceProvider);
  }

  /**
   * Callers with the six values already resolved can use this directly. A null ContactsService
   * from the module makes checkNotNull throw a NullPointerException with the message below.
   */
  public static ContactsService proxyProvideUpdateContactsService$app_release(ServicesModule instance, GlobalSetting globalSetting, SystemService systemService, HttpHelper httpHelper, LocalResourceHelper localResourceHelper, DbHelper dbHelper, RabbitReceiveService rabbitReceiveService) {
    return Preconditions.checkNotNull(
        instance.provideUpdateContactsService$app_release(globalSetting, systemService, httpHelper, localResourceHelper, dbHelper, rabbitReceiveService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
