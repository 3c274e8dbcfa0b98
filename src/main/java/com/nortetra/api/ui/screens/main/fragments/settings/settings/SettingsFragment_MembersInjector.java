/*
 * Assigns a SettingsAdapter to an existing SettingsFragment: injectMembers takes one adapter from
 * the stored provider and passes it to the static setter, which writes the fragment's
 * settingsAdapter field.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SettingsAdapter> settingsAdapterProvider;

  public SettingsFragment_MembersInjector(Provider<SettingsAdapter> settingsAdapterProvider) {
    this.settingsAdapterProvider = settingsAdapterProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<SettingsAdapter> settingsAdapterProvider) {
    return new SettingsFragment_MembersInjector(settingsAdapterProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // The provider is consulted on every injection, so injecting the same fragment again replaces
    // the adapter it already holds.
    injectSettingsAdapter(instance, settingsAdapterProvider.get());
  }

  public static void injectSettingsAdapter(
      SettingsFragment instance, SettingsAdapter settingsAdapter) {
    instance.settingsAdapter = settingsAdapter;
  }
}
