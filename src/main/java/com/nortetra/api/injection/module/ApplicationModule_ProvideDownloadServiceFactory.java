/*
 * Factory for DownloadService. It gets the Context and the HTTP media helper from their providers
 * and passes them to ApplicationModule.provideDownloadService. get() goes through provideInstance,
 * which resolves both providers, and then through proxyProvideDownloadService, which rejects a
 * null result. A new module call happens on every get().
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.remote.http.HttpMediaHelper;
import com.nortetra.api.data.remote.transfers.DownloadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDownloadServiceFactory implements Factory<DownloadService> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<HttpMediaHelper> httpMediaHelperProvider;

  /**
   * Stores the module and providers only; no service is created until get() runs.
   */
  public ApplicationModule_ProvideDownloadServiceFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<HttpMediaHelper> httpMediaHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.httpMediaHelperProvider = httpMediaHelperProvider;
  }

  @Override
  public DownloadService get() {
    return provideInstance(module, contextProvider, httpMediaHelperProvider);
  }

  public static DownloadService provideInstance(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<HttpMediaHelper> httpMediaHelperProvider) {
    // Context is resolved before the HTTP media helper, since arguments are evaluated left to
    // right.
    return proxyProvideDownloadService(
        module, contextProvider.get(), httpMediaHelperProvider.get());
  }

  public static ApplicationModule_ProvideDownloadServiceFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<HttpMediaHelper> httpMediaHelperProvider) {
    return new ApplicationModule_ProvideDownloadServiceFactory(
        module, contextProvider, httpMediaHelperProvider);
  }

  public static DownloadService proxyProvideDownloadService(
      ApplicationModule instance, Context context, HttpMediaHelper httpMediaHelper) {
    // A null DownloadService from the module method fails here with a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        instance.provideDownloadService(context, httpMediaHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
