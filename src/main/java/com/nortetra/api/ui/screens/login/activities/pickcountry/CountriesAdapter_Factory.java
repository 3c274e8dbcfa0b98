/*
 * Builds CountriesAdapter instances for injection, each from a Context read from the stored
 * provider at the moment of creation.
 */
package com.nortetra.api.ui.screens.login.activities.pickcountry;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountriesAdapter_Factory implements Factory<CountriesAdapter> {
  private final Provider<Context> contextProvider;

  public CountriesAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CountriesAdapter get() {
    // Each get call reads the provider again and returns a new adapter, so nothing is cached here.
    return provideInstance(contextProvider);
  }

  public static CountriesAdapter provideInstance(Provider<Context> contextProvider) {
    return new CountriesAdapter(contextProvider.get());
  }

  public static CountriesAdapter_Factory create(Provider<Context> contextProvider) {
    return new CountriesAdapter_Factory(contextProvider);
  }

  /**
   * Lets callers that already hold a Context build the adapter without a provider.
   */
  public static CountriesAdapter newCountriesAdapter(Context context) {
    return new CountriesAdapter(context);
  }
}
