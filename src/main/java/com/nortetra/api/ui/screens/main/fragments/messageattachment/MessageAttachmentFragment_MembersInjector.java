/*
 * Writes the messageAttachmentAdapter field of a MessageAttachmentFragment once the fragment
 * exists, using an adapter taken from a provider stored at construction. The static
 * injectMessageAttachmentAdapter carries out the assignment and is usable by itself with any
 * adapter.
 */
package com.nortetra.api.ui.screens.main.fragments.messageattachment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageAttachmentFragment_MembersInjector implements MembersInjector<MessageAttachmentFragment> {
  private final Provider<MessageAttachmentAdapter> messageAttachmentAdapterProvider;

  public MessageAttachmentFragment_MembersInjector(
      Provider<MessageAttachmentAdapter> messageAttachmentAdapterProvider) {
    this.messageAttachmentAdapterProvider = messageAttachmentAdapterProvider;
  }

  public static MembersInjector<MessageAttachmentFragment> create(
      Provider<MessageAttachmentAdapter> messageAttachmentAdapterProvider) {
    return new MessageAttachmentFragment_MembersInjector(messageAttachmentAdapterProvider);
  }

  @Override
  public void injectMembers(MessageAttachmentFragment instance) {
    // Queries the provider anew on every injection; a repeat injection overwrites the previously
    // assigned adapter.
    injectMessageAttachmentAdapter(instance, messageAttachmentAdapterProvider.get());
  }

  public static void injectMessageAttachmentAdapter(MessageAttachmentFragment instance,
      MessageAttachmentAdapter messageAttachmentAdapter) {
    // Direct field write from outside the fragment, so the field needs package-level or wider
    // visibility.
    instance.messageAttachmentAdapter = messageAttachmentAdapter;
  }
}
