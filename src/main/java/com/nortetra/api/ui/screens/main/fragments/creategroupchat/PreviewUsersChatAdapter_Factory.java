package com.nortetra.api.ui.screens.main.fragments.creategroupchat;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreviewUsersChatAdapter_Factory implements Factory<PreviewUsersChatAdapter> {
  private final Provider<Context> contextProvider;

  public PreviewUsersChatAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreviewUsersChatAdapter get() {
    return provideInstance(contextProvider);
  }

  public static PreviewUsersChatAdapter provideInstance(Provider<Context> contextProvider) {
    return new PreviewUsersChatAdapter(contextProvider.get());
  }

  public static PreviewUsersChatAdapter_Factory create(Provider<Context> contextProvider) {
    return new PreviewUsersChatAdapter_Factory(contextProvider);
  }

  /**
   * Skips the provider, so a caller that already holds a Context can build the adapter directly.
   */
  public static PreviewUsersChatAdapter newPreviewUsersChatAdapter(Context context) {
    return new PreviewUsersChatAdapter(context);
  }
}
