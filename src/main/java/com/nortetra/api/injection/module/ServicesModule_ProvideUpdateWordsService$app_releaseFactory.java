/*
 * Supplies WordsService instances to Dagger's object graph by taking a Context, GlobalSetting,
 * HttpHelper, Gson and DbHelper from their providers and handing them to ServicesModule's provider
 * method. get() funnels into the static provideInstance, which resolves every provider at call
 * time and passes the values to the proxy method, where a null result is rejected. create() is the
 * static entry point that pairs a module with its five providers.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.remote.http.HttpHelper;
import com.nortetra.api.data.remote.services.WordsService;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_ProvideUpdateWordsService$app_releaseFactory implements Factory<WordsService> {
  private final ServicesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<HttpHelper> httpHelperProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DbHelper> dbHelperProvider;

  /**
   * Only stores the module and the providers; nothing is resolved until get() is called.
   */
  public ServicesModule_ProvideUpdateWordsService$app_releaseFactory(ServicesModule module,
      Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider,
      Provider<HttpHelper> httpHelperProvider, Provider<Gson> gsonProvider,
      Provider<DbHelper> dbHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.httpHelperProvider = httpHelperProvider;
    this.gsonProvider = gsonProvider;
    this.dbHelperProvider = dbHelperProvider;
  }

  /**
   * Nothing is cached here, so each call resolves all five providers and calls the module method
   * again.
   */
  @Override
  public WordsService get() {
    return provideInstance(
        module,
        contextProvider,
        globalSettingProvider,
        httpHelperProvider,
        gsonProvider,
        dbHelperProvider);
  }

  public static WordsService provideInstance(
      ServicesModule module,
      Provider<Context> contextProvider,
      Provider<GlobalSetting> globalSettingProvider,
      Provider<HttpHelper> httpHelperProvider,
      Provider<Gson> gsonProvider,
      Provider<DbHelper> dbHelperProvider) {
    // The providers are dereferenced in argument order, so a provider that throws stops the chain
    // before the module method runs.
    return proxyProvideUpdateWordsService$app_release(
        module,
        contextProvider.get(),
        globalSettingProvider.get(),
        httpHelperProvider.get(),
        gsonProvider.get(),
        dbHelperProvider.get());
  }

  public static ServicesModule_ProvideUpdateWordsService$app_releaseFactory create(
      ServicesModule module,
      Provider<Context> contextProvider,
      Provider<GlobalSetting> globalSettingProvider,
      Provider<HttpHelper> httpHelperProvider,
      Provider<Gson> gsonProvider,
      Provider<DbHelper> dbHelperProvider) {
    return new ServicesModule_ProvideUpdateWordsService$app_releaseFactory(
        module,
        contextProvider,
        globalSettingProvider,
        httpHelperProvider,
        gsonProvider,
        dbHelperProvider);
  }

  public static WordsService proxyProvideUpdateWordsService$app_release(
      ServicesModule instance,
      Context context,
      GlobalSetting globalSetting,
      HttpHelper httpHelper,
      Gson gson,
      DbHelper dbHelper) {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // method returns null, so callers of get() never receive null.
    return Preconditions.checkNotNull(
        instance.provideUpdateWordsService$app_release(
            context, globalSetting, httpHelper, gson, dbHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
