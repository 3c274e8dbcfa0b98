package com.nortetra.api.ui.screens.main.fragments.mediaattachment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the mediaAttachmentAdapter field of a MediaAttachmentFragment after the fragment exists,
 * reading the adapter from a provider held since construction. The static
 * injectMediaAttachmentAdapter performs the actual assignment and can be invoked separately with
 * an adapter obtained elsewhere.
 */
public final class MediaAttachmentFragment_MembersInjector implements MembersInjector<MediaAttachmentFragment> {
  private final Provider<MediaAttachmentAdapter> mediaAttachmentAdapterProvider;

  public MediaAttachmentFragment_MembersInjector(
      Provider<MediaAttachmentAdapter> mediaAttachmentAdapterProvider) {
    this.mediaAttachmentAdapterProvider = mediaAttachmentAdapterProvider;
  }

  public static MembersInjector<MediaAttachmentFragment> create(
      Provider<MediaAttachmentAdapter> mediaAttachmentAdapterProvider) {
    return new MediaAttachmentFragment_MembersInjector(mediaAttachmentAdapterProvider);
  }

  @Override
  public void injectMembers(MediaAttachmentFragment instance) {
    // One provider call per injection; injecting the same fragment twice replaces the field with
    // whatever the provider returns the second time.
    injectMediaAttachmentAdapter(instance, mediaAttachmentAdapterProvider.get());
  }

  public static void injectMediaAttachmentAdapter(MediaAttachmentFragment instance,
      MediaAttachmentAdapter mediaAttachmentAdapter) {
    // Assigns the field directly, so it must be non-private in the fragment.
    instance.mediaAttachmentAdapter = mediaAttachmentAdapter;
  }
}
