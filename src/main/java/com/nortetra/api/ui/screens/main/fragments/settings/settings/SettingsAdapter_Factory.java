/*
 * Creates SettingsAdapter instances from a Context provider. get delegates to provideInstance,
 * which reads a Context and calls the adapter's constructor, so every call yields a new adapter.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.settings;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsAdapter_Factory implements Factory<SettingsAdapter> {
  private final Provider<Context> contextProvider;

  public SettingsAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsAdapter get() {
    return provideInstance(contextProvider);
  }

  public static SettingsAdapter provideInstance(Provider<Context> contextProvider) {
    return new SettingsAdapter(contextProvider.get());
  }

  public static SettingsAdapter_Factory create(Provider<Context> contextProvider) {
    return new SettingsAdapter_Factory(contextProvider);
  }

  /**
   * Skips the provider entirely and builds the adapter from the Context the caller gives.
   */
  public static SettingsAdapter newSettingsAdapter(Context context) {
    return new SettingsAdapter(context);
  }
}
