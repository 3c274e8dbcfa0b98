/*
 * Builds a ServiceManager from ApplicationModule out of fourteen dependencies, each held as a
 * Dagger Provider. get() hands the stored module and Providers to provideInstance, which resolves
 * every Provider once, in parameter order, and passes the results to the static proxy method; that
 * method calls the module's provideServiceManager and rejects a null result. The class keeps no
 * instance of its own, so each get() yields whatever the module returns for freshly fetched
 * dependencies, and the Providers are read only at get() time, never in the constructor.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.remote.ServiceManager;
import com.nortetra.api.data.remote.http.HttpHelper;
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService;
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService;
import com.nortetra.api.data.remote.rabbitmq.RabbitService;
import com.nortetra.api.data.remote.services.ChatsAndMessagesService;
import com.nortetra.api.data.remote.services.ContactsService;
import com.nortetra.api.data.remote.services.StatisticsService;
import com.nortetra.api.data.remote.services.SystemService;
import com.nortetra.api.data.remote.services.TasksService;
import com.nortetra.api.data.remote.services.WordsService;
import com.nortetra.api.data.remote.transfers.UploadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideServiceManagerFactory implements Factory<ServiceManager> {
  /**
   * The module whose provideServiceManager builds the result; it is not null-checked here, so a
   * null module fails, with a NullPointerException, only when get() runs.
   */
  private final ApplicationModule module;

  /**
   * These Provider fields are kept in the same order as the provideServiceManager parameters, and
   * provideInstance passes their values on in exactly that order.
   */
  private final Provider<Context> contextProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<ContactsService> contactsServiceProvider;

  private final Provider<WordsService> wordsServiceProvider;

  private final Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider;

  private final Provider<SystemService> systemServiceProvider;

  private final Provider<TasksService> tasksServiceProvider;

  private final Provider<HttpHelper> httpHelperProvider;

  private final Provider<RabbitService> rabbitServiceProvider;

  private final Provider<RabbitRequestService> rabbitRequestServiceProvider;

  private final Provider<RabbitReceiveService> rabbitReceiveServiceProvider;

  private final Provider<UploadService> uploadServiceProvider;

  private final Provider<StatisticsService> statisticsServiceProvider;

  private final Provider<DbHelper> dbHelperProvider;

  /**
   * Only stores references; no Provider is called here, so constructing the factory creates none
   * of the fourteen dependencies and cannot fail on their account.
   */
  public ApplicationModule_ProvideServiceManagerFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider, Provider<ContactsService> contactsServiceProvider, Provider<WordsService> wordsServiceProvider, Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider, Provider<SystemService> systemServiceProvider, Provider<TasksService> tasksServiceProvider, Provider<HttpHelper> httpHelperProvider, Provider<RabbitService> rabbitServiceProvider, Provider<RabbitRequestService> rabbitRequestServiceProvider, Provider<RabbitReceiveService> rabbitReceiveServiceProvider, Provider<UploadService> uploadServiceProvider, Provider<StatisticsService> statisticsServiceProvider, Provider<DbHelper> dbHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.contactsServiceProvider = contactsServiceProvider;
    this.wordsServiceProvider = wordsServiceProvider;
    this.chatsAndMessagesServiceProvider = chatsAndMessagesServiceProvider;
    this.systemServiceProvider = systemServiceProvider;
    this.tasksServiceProvider = tasksServiceProvider;
    this.httpHelperProvider = httpHelperProvider;
    this.rabbitServiceProvider = rabbitServiceProvider;
    this.rabbitRequestServiceProvider = rabbitRequestServiceProvider;
    this.rabbitReceiveServiceProvider = rabbitReceiveServiceProvider;
    this.uploadServiceProvider = uploadServiceProvider;
    this.statisticsServiceProvider = statisticsServiceProvider;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public ServiceManager get() {
    // Delegates to the static provideInstance with this instance's stored fields, so get() and a
    // direct static call behave the same.
    return provideInstance(module, contextProvider, globalSettingProvider, contactsServiceProvider, wordsServiceProvider, chatsAndMessagesServiceProvider, systemServiceProvider, tasksServiceProvider, httpHelperProvider, rabbitServiceProvider, rabbitRequestServiceProvider, rabbitReceiveServiceProvider, uploadServiceProvider, statisticsServiceProvider, dbHelperProvider);
  }

  /**
   * Takes the Providers rather than their values so that each call fetches the dependencies anew;
   * whether those are new objects or shared ones depends on the Providers passed in.
   */
  public static ServiceManager provideInstance(ApplicationModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider, Provider<ContactsService> contactsServiceProvider, Provider<WordsService> wordsServiceProvider, Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider, Provider<SystemService> systemServiceProvider, Provider<TasksService> tasksServiceProvider, Provider<HttpHelper> httpHelperProvider, Provider<RabbitService> rabbitServiceProvider, Provider<RabbitRequestService> rabbitRequestServiceProvider, Provider<RabbitReceiveService> rabbitReceiveServiceProvider, Provider<UploadService> uploadServiceProvider, Provider<StatisticsService> statisticsServiceProvider, Provider<DbHelper> dbHelperProvider) {
    // Java evaluates these arguments left to right, so context is fetched first and dbHelper last;
    // if any Provider throws, the later ones are not called and the module method is never
    // reached. Example: a failing httpHelperProvider leaves the rabbitService,
    // rabbitRequestService, rabbitReceiveService, upload, statistics and dbHelper Providers
    // untouched.
    return proxyProvideServiceManager(module, contextProvider.get(), globalSettingProvider.get(), contactsServiceProvider.get(), wordsServiceProvider.get(), chatsAndMessagesServiceProvider.get(), systemServiceProvider.get(), tasksServiceProvider.get(), httpHelperProvider.get(), rabbitServiceProvider.get(), rabbitRequestServiceProvider.get(), rabbitReceiveServiceProvider.get(), uploadServiceProvider.get(), statisticsServiceProvider.get(), dbHelperProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same fifteen arguments in the same order; it
   * adds no checks or caching.
   */
  public static ApplicationModule_ProvideServiceManagerFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider, Provider<ContactsService> contactsServiceProvider, Provider<WordsService> wordsServiceProvider, Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider, Provider<SystemService> systemServiceProvider, Provider<TasksService> tasksServiceProvider, Provider<HttpHelper> httpHelperProvider, Provider<RabbitService> rabbitServiceProvider, Provider<RabbitRequestService> rabbitRequestServiceProvider, Provider<RabbitReceiveService> rabbitReceiveServiceProvider, Provider<UploadService> uploadServiceProvider, Provider<StatisticsService> statisticsServiceProvider, Provider<DbHelper> dbHelperProvider) {
    return new ApplicationModule_ProvideServiceManagerFactory(module, contextProvider, globalSettingProvider, contactsServiceProvider, wordsServiceProvider, chatsAndMessagesServiceProvider, systemServiceProvider, tasksServiceProvider, httpHelperProvider, rabbitServiceProvider, rabbitRequestServiceProvider, rabbitReceiveServiceProvider, uploadServiceProvider, statisticsServiceProvider, dbHelperProvider);
  }

  public static ServiceManager proxyProvideServiceManager(ApplicationModule instance, Context context, GlobalSetting globalSetting, ContactsService contactsService, WordsService wordsService, ChatsAndMessagesService chatsAndMessagesService, SystemService systemService, TasksService tasksService, HttpHelper httpHelper, RabbitService rabbitService, RabbitRequestService rabbitRequestService, RabbitReceiveService rabbitReceiveService, UploadService uploadService, StatisticsService statisticsService, DbHelper dbHelper) {
    // Preconditions.checkNotNull returns the module's ServiceManager unchanged when it is non-null
    // and throws a NullPointerException carrying the quoted message when it is null, so callers of
    // get() never receive null. Callers that already hold the fourteen objects can call this
    // method directly and skip the Providers.
    return Preconditions.checkNotNull(instance.provideServiceManager(context, globalSetting, contactsService, wordsService, chatsAndMessagesService, systemService, tasksService, httpHelper, rabbitService, rabbitRequestService, rabbitReceiveService, uploadService, statisticsService, dbHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
