/*
 * Supplies a SoundHelper from ApplicationModule through a Dagger Factory: get() passes the stored
 * module and Context Provider to provideInstance, which fetches the Context and calls the static
 * proxy, where the module's provideSoundHelper$app_release builds the result and a null result
 * becomes a NullPointerException.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.SoundHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSoundHelper$app_releaseFactory implements Factory<SoundHelper> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideSoundHelper$app_releaseFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SoundHelper get() {
    return provideInstance(module, contextProvider);
  }

  public static SoundHelper provideInstance(ApplicationModule module, Provider<Context> contextProvider) {
    // The Context is fetched on every call, not at construction, so building the factory needs no
    // Context yet.
    return proxyProvideSoundHelper$app_release(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideSoundHelper$app_releaseFactory create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideSoundHelper$app_releaseFactory(module, contextProvider);
  }

  public static SoundHelper proxyProvideSoundHelper$app_release(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSoundHelper$app_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
