/*
 * Sets the mediaGroupAdapter field on an existing MediaGroupFragment using an adapter drawn from
 * the provider given to the constructor. injectMembers resolves the provider and delegates the
 * write to the static injectMediaGroupAdapter, which can also be called directly with any adapter.
 */
package com.nortetra.api.ui.screens.main.fragments.mediagroup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaGroupFragment_MembersInjector implements MembersInjector<MediaGroupFragment> {
  private final Provider<MediaGroupAdapter> mediaGroupAdapterProvider;

  public MediaGroupFragment_MembersInjector(
      Provider<MediaGroupAdapter> mediaGroupAdapterProvider) {
    this.mediaGroupAdapterProvider = mediaGroupAdapterProvider;
  }

  public static MembersInjector<MediaGroupFragment> create(
      Provider<MediaGroupAdapter> mediaGroupAdapterProvider) {
    return new MediaGroupFragment_MembersInjector(mediaGroupAdapterProvider);
  }

  @Override
  public void injectMembers(MediaGroupFragment instance) {
    // Resolves the provider on each injection rather than once at construction.
    injectMediaGroupAdapter(instance, mediaGroupAdapterProvider.get());
  }

  public static void injectMediaGroupAdapter(MediaGroupFragment instance,
      MediaGroupAdapter mediaGroupAdapter) {
    // Requires the fragment field to be reachable from this class, so it cannot be private.
    instance.mediaGroupAdapter = mediaGroupAdapter;
  }
}
