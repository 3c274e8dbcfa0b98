/*
 * Hands a SharedMediaAdapter to an existing SharedMediaFragment by writing its sharedMediaAdapter
 * field. The value comes from a provider stored at construction or from the caller of the static
 * setter.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedMediaFragment_MembersInjector
    implements MembersInjector<SharedMediaFragment> {
  private final Provider<SharedMediaAdapter> sharedMediaAdapterProvider;

  public SharedMediaFragment_MembersInjector(
      Provider<SharedMediaAdapter> sharedMediaAdapterProvider) {
    this.sharedMediaAdapterProvider = sharedMediaAdapterProvider;
  }

  public static MembersInjector<SharedMediaFragment> create(
      Provider<SharedMediaAdapter> sharedMediaAdapterProvider) {
    return new SharedMediaFragment_MembersInjector(sharedMediaAdapterProvider);
  }

  @Override
  public void injectMembers(SharedMediaFragment instance) {
    // Calls the provider once per injection. If that provider is backed by
    // SharedMediaAdapter_Factory, the fragment gets a new adapter with its global setting already
    // filled.
    injectSharedMediaAdapter(instance, sharedMediaAdapterProvider.get());
  }

  public static void injectSharedMediaAdapter(
      SharedMediaFragment instance, SharedMediaAdapter sharedMediaAdapter) {
    instance.sharedMediaAdapter = sharedMediaAdapter;
  }
}
