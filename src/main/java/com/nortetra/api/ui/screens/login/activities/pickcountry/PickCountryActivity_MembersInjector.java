/*
 * Sets the countryAdapter field of an existing PickCountryActivity from a stored CountriesAdapter
 * provider, so the activity receives its adapter after it has been constructed rather than through
 * a constructor.
 */
package com.nortetra.api.ui.screens.login.activities.pickcountry;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickCountryActivity_MembersInjector implements MembersInjector<PickCountryActivity> {

  private final Provider<CountriesAdapter> countryAdapterProvider;

  public PickCountryActivity_MembersInjector(
      Provider<CountriesAdapter> countryAdapterProvider) {
    this.countryAdapterProvider = countryAdapterProvider;
  }

  public static MembersInjector<PickCountryActivity> create(
      Provider<CountriesAdapter> countryAdapterProvider) {
    return new PickCountryActivity_MembersInjector(countryAdapterProvider);
  }

  @Override
  public void injectMembers(PickCountryActivity instance) {
    // The provider is asked on every injection, so whether activities share an adapter depends on
    // how that provider was built.
    injectCountryAdapter(instance, countryAdapterProvider.get());
  }

  public static void injectCountryAdapter(PickCountryActivity instance,
      CountriesAdapter countryAdapter) {
    instance.countryAdapter = countryAdapter;
  }
}
