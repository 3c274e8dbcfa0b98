/*
 * Sets the stickerRecyclerAdapter field of a StickerPackFragment that has already been built.
 * injectMembers pulls one adapter from the provider kept since construction and passes it to the
 * static injectStickerRecyclerAdapter, which callers can also use alone with an adapter they
 * already hold.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StickerPackFragment_MembersInjector implements MembersInjector<StickerPackFragment> {
  private final Provider<StickerRecyclerAdapter> stickerRecyclerAdapterProvider;

  public StickerPackFragment_MembersInjector(
      Provider<StickerRecyclerAdapter> stickerRecyclerAdapterProvider) {
    this.stickerRecyclerAdapterProvider = stickerRecyclerAdapterProvider;
  }

  public static MembersInjector<StickerPackFragment> create(
      Provider<StickerRecyclerAdapter> stickerRecyclerAdapterProvider) {
    return new StickerPackFragment_MembersInjector(stickerRecyclerAdapterProvider);
  }

  @Override
  public void injectMembers(StickerPackFragment instance) {
    injectStickerRecyclerAdapter(instance, stickerRecyclerAdapterProvider.get());
  }

  public static void injectStickerRecyclerAdapter(StickerPackFragment instance,
      StickerRecyclerAdapter stickerRecyclerAdapter) {
    // Plain field write with no null check, so a null adapter is stored as given and any earlier
    // adapter is overwritten.
    instance.stickerRecyclerAdapter = stickerRecyclerAdapter;
  }
}
