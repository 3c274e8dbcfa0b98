/*
 * Supplies an UploadService from ApplicationModule through a Dagger Factory built from five
 * Providers: Context, GlobalSetting, HttpMediaHelper, ChatsAndMessagesService and DbHelper. get()
 * forwards the stored fields to provideInstance, which reads each Provider once and calls the
 * static proxy; the proxy asks the module's provideUploadService for the result and throws a
 * NullPointerException if it returns null. Nothing is cached here, so every get() repeats the
 * whole chain.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.remote.http.HttpMediaHelper;
import com.nortetra.api.data.remote.services.ChatsAndMessagesService;
import com.nortetra.api.data.remote.transfers.UploadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUploadServiceFactory implements Factory<UploadService> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<HttpMediaHelper> httpMediaHelperProvider;

  private final Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider;

  private final Provider<DbHelper> dbHelperProvider;

  /**
   * Only keeps the references; no Provider is called yet, so creating the factory builds none of
   * the five dependencies.
   */
  public ApplicationModule_ProvideUploadServiceFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider, Provider<HttpMediaHelper> httpMediaHelperProvider, Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider, Provider<DbHelper> dbHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.httpMediaHelperProvider = httpMediaHelperProvider;
    this.chatsAndMessagesServiceProvider = chatsAndMessagesServiceProvider;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public UploadService get() {
    return provideInstance(module, contextProvider, globalSettingProvider, httpMediaHelperProvider, chatsAndMessagesServiceProvider, dbHelperProvider);
  }

  public static UploadService provideInstance(ApplicationModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider, Provider<HttpMediaHelper> httpMediaHelperProvider, Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider, Provider<DbHelper> dbHelperProvider) {
    // Arguments are evaluated left to right, so Context is fetched first and DbHelper last; an
    // exception from, say, httpMediaHelperProvider stops the chain before the chats and db
    // Providers are read and before the module is called.
    return proxyProvideUploadService(module, contextProvider.get(), globalSettingProvider.get(), httpMediaHelperProvider.get(), chatsAndMessagesServiceProvider.get(), dbHelperProvider.get());
  }

  public static ApplicationModule_ProvideUploadServiceFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider, Provider<HttpMediaHelper> httpMediaHelperProvider, Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider, Provider<DbHelper> dbHelperProvider) {
    return new ApplicationModule_ProvideUploadServiceFactory(module, contextProvider, globalSettingProvider, httpMediaHelperProvider, chatsAndMessagesServiceProvider, dbHelperProvider);
  }

  public static UploadService proxyProvideUploadService(ApplicationModule instance, Context context, GlobalSetting globalSetting, HttpMediaHelper httpMediaHelper, ChatsAndMessagesService chatsAndMessagesService, DbHelper dbHelper) {
    // Callers already holding all five objects can call this directly; the non-null check means
    // get() never returns null.
    return Preconditions.checkNotNull(instance.provideUploadService(context, globalSetting, httpMediaHelper, chatsAndMessagesService, dbHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
