/*
 * Injects a ThemeSettingsAdapter into the themeSettingsAdapter field of an existing
 * ThemeSettingsFragment. The adapter provider is stored at construction and read only inside
 * injectMembers, which passes the adapter it gets to the static setter.
 */
package com.nortetra.api.ui.screens.main.fragments.themesettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeSettingsFragment_MembersInjector implements MembersInjector<ThemeSettingsFragment> {
  private final Provider<ThemeSettingsAdapter> themeSettingsAdapterProvider;

  public ThemeSettingsFragment_MembersInjector(
      Provider<ThemeSettingsAdapter> themeSettingsAdapterProvider) {
    this.themeSettingsAdapterProvider = themeSettingsAdapterProvider;
  }

  public static MembersInjector<ThemeSettingsFragment> create(
      Provider<ThemeSettingsAdapter> themeSettingsAdapterProvider) {
    return new ThemeSettingsFragment_MembersInjector(themeSettingsAdapterProvider);
  }

  @Override
  public void injectMembers(ThemeSettingsFragment instance) {
    // Each injection asks the provider again. When that provider is a
    // ThemeSettingsAdapter_Factory, each injection therefore gets a newly built adapter.
    injectThemeSettingsAdapter(instance, themeSettingsAdapterProvider.get());
  }

  public static void injectThemeSettingsAdapter(ThemeSettingsFragment instance,
      ThemeSettingsAdapter themeSettingsAdapter) {
    instance.themeSettingsAdapter = themeSettingsAdapter;
  }
}
