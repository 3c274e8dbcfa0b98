/*
 * Creates ThemeSettingsAdapter instances for Dagger from a Context provider. get routes through
 * the static provideInstance, which fetches a Context and passes it to the adapter's constructor,
 * while newThemeSettingsAdapter skips the provider and takes the Context directly.
 */
package com.nortetra.api.ui.screens.main.fragments.themesettings;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeSettingsAdapter_Factory implements Factory<ThemeSettingsAdapter> {
  private final Provider<Context> contextProvider;

  public ThemeSettingsAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ThemeSettingsAdapter get() {
    return provideInstance(contextProvider);
  }

  public static ThemeSettingsAdapter provideInstance(Provider<Context> contextProvider) {
    // The Context is read on each call, not when the factory is created, and every call builds a
    // new adapter.
    return new ThemeSettingsAdapter(contextProvider.get());
  }

  public static ThemeSettingsAdapter_Factory create(Provider<Context> contextProvider) {
    return new ThemeSettingsAdapter_Factory(contextProvider);
  }

  public static ThemeSettingsAdapter newThemeSettingsAdapter(Context context) {
    return new ThemeSettingsAdapter(context);
  }
}
