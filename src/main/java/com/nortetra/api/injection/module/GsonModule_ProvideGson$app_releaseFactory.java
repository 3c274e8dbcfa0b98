/*
 * Supplies the Gson instance from GsonModule as a Dagger Factory; get() and provideInstance both
 * go straight to the static proxy, which calls the module's provideGson$app_release and turns a
 * null result into a NullPointerException.
 */
package com.nortetra.api.injection.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonModule_ProvideGson$app_releaseFactory implements Factory<Gson> {
  private final GsonModule module;

  public GsonModule_ProvideGson$app_releaseFactory(GsonModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideInstance(module);
  }

  public static Gson provideInstance(GsonModule module) {
    return proxyProvideGson$app_release(module);
  }

  public static GsonModule_ProvideGson$app_releaseFactory create(GsonModule module) {
    return new GsonModule_ProvideGson$app_releaseFactory(module);
  }

  public static Gson proxyProvideGson$app_release(GsonModule instance) {
    // The module is asked again on every call; this class keeps no Gson of its own.
    return Preconditions.checkNotNull(instance.provideGson$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
