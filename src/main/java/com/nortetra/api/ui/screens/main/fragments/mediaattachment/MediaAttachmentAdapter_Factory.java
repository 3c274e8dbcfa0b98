package com.nortetra.api.ui.screens.main.fragments.mediaattachment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces MediaAttachmentAdapter objects from a Context provider; get() delegates to the static
 * provideInstance, which fetches a Context and calls the adapter constructor each time. No
 * instance is kept, so successive get() calls return separate adapters.
 */
public final class MediaAttachmentAdapter_Factory implements Factory<MediaAttachmentAdapter> {
  private final Provider<Context> contextProvider;

  public MediaAttachmentAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaAttachmentAdapter get() {
    return provideInstance(contextProvider);
  }

  /**
   * The provider is queried here, per request, not when the factory is created.
   */
  public static MediaAttachmentAdapter provideInstance(Provider<Context> contextProvider) {
    return new MediaAttachmentAdapter(contextProvider.get());
  }

  public static MediaAttachmentAdapter_Factory create(Provider<Context> contextProvider) {
    return new MediaAttachmentAdapter_Factory(contextProvider);
  }

  /**
   * Constructs from a Context supplied directly, without touching any provider.
   */
  public static MediaAttachmentAdapter newMediaAttachmentAdapter(Context context) {
    return new MediaAttachmentAdapter(context);
  }
}
