/*
 * Supplies a VideoHelper from ApplicationModule through a Dagger Factory holding the module and a
 * Context Provider; get() defers to provideInstance, which fetches the Context and calls the
 * static proxy, where the module's provideVideoHelper$app_release creates the helper and a null
 * result raises a NullPointerException.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.VideoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideVideoHelper$app_releaseFactory implements Factory<VideoHelper> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideVideoHelper$app_releaseFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoHelper get() {
    return provideInstance(module, contextProvider);
  }

  public static VideoHelper provideInstance(ApplicationModule module, Provider<Context> contextProvider) {
    // A Context is requested from the Provider on each call rather than stored, so the factory can
    // exist before any Context is handed out.
    return proxyProvideVideoHelper$app_release(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideVideoHelper$app_releaseFactory create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideVideoHelper$app_releaseFactory(module, contextProvider);
  }

  public static VideoHelper proxyProvideVideoHelper$app_release(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideVideoHelper$app_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
