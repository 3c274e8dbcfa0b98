/*
 * Factory that puts together DataManager from six collaborators: the HTTP helper, the HTTP media
 * helper, the database helper, the local resource helper, the music manager and the service
 * manager. get() resolves all six providers and hands the values to
 * ApplicationModule.provideDataManager, and a null result is rejected before anything receives it.
 * Every get() resolves every provider and calls the module again, so any costly construction
 * behind those providers happens at that moment unless the providers are scoped.
 */
package com.nortetra.api.injection.module;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.local.localresourse.LocalResourceHelper;
import com.nortetra.api.data.remote.MusicManager;
import com.nortetra.api.data.remote.ServiceManager;
import com.nortetra.api.data.remote.http.HttpHelper;
import com.nortetra.api.data.remote.http.HttpMediaHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDataManagerFactory implements Factory<DataManager> {
  /**
   * Module whose provideDataManager method does the actual construction; this factory only gathers
   * its arguments.
   */
  private final ApplicationModule module;

  private final Provider<HttpHelper> httpHelperProvider;

  private final Provider<HttpMediaHelper> httpMediaHelperProvider;

  private final Provider<DbHelper> dbHelperProvider;

  private final Provider<LocalResourceHelper> localResourceHelperProvider;

  private final Provider<MusicManager> musicManagerProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  /**
   * Keeps the providers unresolved, so none of the six dependencies is created when the factory is
   * built.
   */
  public ApplicationModule_ProvideDataManagerFactory(
      ApplicationModule module,
      Provider<HttpHelper> httpHelperProvider,
      Provider<HttpMediaHelper> httpMediaHelperProvider,
      Provider<DbHelper> dbHelperProvider,
      Provider<LocalResourceHelper> localResourceHelperProvider,
      Provider<MusicManager> musicManagerProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.module = module;
    this.httpHelperProvider = httpHelperProvider;
    this.httpMediaHelperProvider = httpMediaHelperProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.localResourceHelperProvider = localResourceHelperProvider;
    this.musicManagerProvider = musicManagerProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public DataManager get() {
    // Delegates to the static path so that instance and static callers share one way of resolving
    // and checking the dependencies.
    return provideInstance(
        module,
        httpHelperProvider,
        httpMediaHelperProvider,
        dbHelperProvider,
        localResourceHelperProvider,
        musicManagerProvider,
        serviceManagerProvider);
  }

  public static DataManager provideInstance(
      ApplicationModule module,
      Provider<HttpHelper> httpHelperProvider,
      Provider<HttpMediaHelper> httpMediaHelperProvider,
      Provider<DbHelper> dbHelperProvider,
      Provider<LocalResourceHelper> localResourceHelperProvider,
      Provider<MusicManager> musicManagerProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    // Providers are resolved left to right in this order, so the HTTP helper is requested before
    // the database helper and so on. The argument order must match provideDataManager's
    // parameters; since all six types differ, a swap fails to compile rather than passing the
    // wrong object.
    return proxyProvideDataManager(
        module,
        httpHelperProvider.get(),
        httpMediaHelperProvider.get(),
        dbHelperProvider.get(),
        localResourceHelperProvider.get(),
        musicManagerProvider.get(),
        serviceManagerProvider.get());
  }

  /**
   * Static entry point for wiring code that holds the providers but wants the factory built in one
   * call.
   */
  public static ApplicationModule_ProvideDataManagerFactory create(
      ApplicationModule module,
      Provider<HttpHelper> httpHelperProvider,
      Provider<HttpMediaHelper> httpMediaHelperProvider,
      Provider<DbHelper> dbHelperProvider,
      Provider<LocalResourceHelper> localResourceHelperProvider,
      Provider<MusicManager> musicManagerProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new ApplicationModule_ProvideDataManagerFactory(
        module,
        httpHelperProvider,
        httpMediaHelperProvider,
        dbHelperProvider,
        localResourceHelperProvider,
        musicManagerProvider,
        serviceManagerProvider);
  }

  /**
   * Used directly when the caller already has resolved instances and needs only the module call
   * and the null check.
   */
  public static DataManager proxyProvideDataManager(
      ApplicationModule instance,
      HttpHelper httpHelper,
      HttpMediaHelper httpMediaHelper,
      DbHelper dbHelper,
      LocalResourceHelper localResourceHelper,
      MusicManager musicManager,
      ServiceManager serviceManager) {
    // A null DataManager from the module method fails here with a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(
        instance.provideDataManager(
            httpHelper, httpMediaHelper, dbHelper, localResourceHelper, musicManager, serviceManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
