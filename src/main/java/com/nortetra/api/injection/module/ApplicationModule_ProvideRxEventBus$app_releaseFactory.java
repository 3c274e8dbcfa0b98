/*
 * Supplies the RxEventBus from ApplicationModule as a Dagger Factory: get() and provideInstance
 * both end in the static proxy method, which calls the module's provider method and turns a null
 * result into a NullPointerException.
 */
package com.nortetra.api.injection.module;

import com.nortetra.api.rxbus.RxEventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideRxEventBus$app_releaseFactory implements Factory<RxEventBus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRxEventBus$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public RxEventBus get() {
    return provideInstance(module);
  }

  public static RxEventBus provideInstance(ApplicationModule module) {
    return proxyProvideRxEventBus$app_release(module);
  }

  public static ApplicationModule_ProvideRxEventBus$app_releaseFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideRxEventBus$app_releaseFactory(module);
  }

  public static RxEventBus proxyProvideRxEventBus$app_release(ApplicationModule instance) {
    // The module is asked again on every call; this class keeps no bus of its own.
    return Preconditions.checkNotNull(instance.provideRxEventBus$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
