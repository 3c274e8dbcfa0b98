/*
 * Writes a BaseSettingsAdapter into the baseSettingsAdapter field of an existing
 * BaseSettingsFragment. injectMembers asks the provider captured at construction for one adapter
 * per call. It passes that adapter to the static setter, which can also be called on its own.
 */
package com.nortetra.api.ui.screens.main.fragments.basesettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSettingsFragment_MembersInjector
    implements MembersInjector<BaseSettingsFragment> {
  private final Provider<BaseSettingsAdapter> baseSettingsAdapterProvider;

  public BaseSettingsFragment_MembersInjector(
      Provider<BaseSettingsAdapter> baseSettingsAdapterProvider) {
    this.baseSettingsAdapterProvider = baseSettingsAdapterProvider;
  }

  public static MembersInjector<BaseSettingsFragment> create(
      Provider<BaseSettingsAdapter> baseSettingsAdapterProvider) {
    return new BaseSettingsFragment_MembersInjector(baseSettingsAdapterProvider);
  }

  @Override
  public void injectMembers(BaseSettingsFragment instance) {
    // Calling injectMembers twice replaces the adapter set by the first call.
    injectBaseSettingsAdapter(instance, baseSettingsAdapterProvider.get());
  }

  public static void injectBaseSettingsAdapter(BaseSettingsFragment instance,
      BaseSettingsAdapter baseSettingsAdapter) {
    instance.baseSettingsAdapter = baseSettingsAdapter;
  }
}
