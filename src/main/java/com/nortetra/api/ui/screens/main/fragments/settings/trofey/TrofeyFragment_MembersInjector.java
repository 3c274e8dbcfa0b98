/*
 * Sets the trofeyAdapter field of an existing TrofeyFragment, taking the adapter from a provider.
 * The fragment must be injected before it reads that field.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.trofey;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrofeyFragment_MembersInjector implements MembersInjector<TrofeyFragment> {
  private final Provider<TrofeyAdapter> trofeyAdapterProvider;

  public TrofeyFragment_MembersInjector(Provider<TrofeyAdapter> trofeyAdapterProvider) {
    this.trofeyAdapterProvider = trofeyAdapterProvider;
  }

  public static MembersInjector<TrofeyFragment> create(
      Provider<TrofeyAdapter> trofeyAdapterProvider) {
    return new TrofeyFragment_MembersInjector(trofeyAdapterProvider);
  }

  @Override
  public void injectMembers(TrofeyFragment instance) {
    injectTrofeyAdapter(instance, trofeyAdapterProvider.get());
  }

  /**
   * Writes the fragment's field directly, and a null argument is stored as is.
   */
  public static void injectTrofeyAdapter(TrofeyFragment instance, TrofeyAdapter trofeyAdapter) {
    instance.trofeyAdapter = trofeyAdapter;
  }
}
