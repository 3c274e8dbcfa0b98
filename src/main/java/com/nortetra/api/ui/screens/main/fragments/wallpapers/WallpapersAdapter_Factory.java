/*
 * Wraps a Context provider so WallpapersAdapter instances can be built on demand. provideInstance
 * and newWallpapersAdapter reach the same constructor: the first reads the provider, the second
 * takes a Context already in hand.
 */
package com.nortetra.api.ui.screens.main.fragments.wallpapers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() returns a new WallpapersAdapter each time, built from the Context the provider supplies
 * then.
 */
public final class WallpapersAdapter_Factory implements Factory<WallpapersAdapter> {
  private final Provider<Context> contextProvider;

  public WallpapersAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WallpapersAdapter get() {
    return provideInstance(contextProvider);
  }

  public static WallpapersAdapter provideInstance(Provider<Context> contextProvider) {
    // The Context is fetched anew on every call and never kept in the factory.
    return new WallpapersAdapter(contextProvider.get());
  }

  public static WallpapersAdapter_Factory create(Provider<Context> contextProvider) {
    return new WallpapersAdapter_Factory(contextProvider);
  }

  public static WallpapersAdapter newWallpapersAdapter(Context context) {
    return new WallpapersAdapter(context);
  }
}
