/*
 * Creates MediaGroupAdapter objects from a Context provider: get() forwards to the static
 * provideInstance, which takes a Context from the provider and builds a fresh adapter every time.
 * The factory holds no instance, so two get() calls give two adapters.
 */
package com.nortetra.api.ui.screens.main.fragments.mediagroup;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaGroupAdapter_Factory implements Factory<MediaGroupAdapter> {
  private final Provider<Context> contextProvider;

  public MediaGroupAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaGroupAdapter get() {
    return provideInstance(contextProvider);
  }

  /**
   * Looks up the Context only when an adapter is requested.
   */
  public static MediaGroupAdapter provideInstance(Provider<Context> contextProvider) {
    return new MediaGroupAdapter(contextProvider.get());
  }

  public static MediaGroupAdapter_Factory create(Provider<Context> contextProvider) {
    return new MediaGroupAdapter_Factory(contextProvider);
  }

  /**
   * Direct construction path for a caller that already has a Context.
   */
  public static MediaGroupAdapter newMediaGroupAdapter(Context context) {
    return new MediaGroupAdapter(context);
  }
}
