package com.nortetra.api.ui.screens.main.fragments.stickerpack;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new adapter on every get() call, using the Context the provider supplies at that
 * moment.
 */
public final class StickerRecyclerAdapter_Factory implements Factory<StickerRecyclerAdapter> {
  private final Provider<Context> contextProvider;

  public StickerRecyclerAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StickerRecyclerAdapter get() {
    return provideInstance(contextProvider);
  }

  public static StickerRecyclerAdapter provideInstance(Provider<Context> contextProvider) {
    return new StickerRecyclerAdapter(contextProvider.get());
  }

  public static StickerRecyclerAdapter_Factory create(Provider<Context> contextProvider) {
    return new StickerRecyclerAdapter_Factory(contextProvider);
  }

  /**
   * Creates an adapter from a Context already at hand, without going through a provider.
   */
  public static StickerRecyclerAdapter newStickerRecyclerAdapter(Context context) {
    return new StickerRecyclerAdapter(context);
  }
}
