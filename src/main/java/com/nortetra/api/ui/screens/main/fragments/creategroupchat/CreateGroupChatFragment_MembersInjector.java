package com.nortetra.api.ui.screens.main.fragments.creategroupchat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateGroupChatFragment_MembersInjector implements MembersInjector<CreateGroupChatFragment> {
  private final Provider<CreateGroupChatAdapter> createGroupChatAdapterProvider;

  private final Provider<PreviewUsersChatAdapter> previewUsersChatAdapterProvider;

  public CreateGroupChatFragment_MembersInjector(
      Provider<CreateGroupChatAdapter> createGroupChatAdapterProvider,
      Provider<PreviewUsersChatAdapter> previewUsersChatAdapterProvider) {
    this.createGroupChatAdapterProvider = createGroupChatAdapterProvider;
    this.previewUsersChatAdapterProvider = previewUsersChatAdapterProvider;
  }

  public static MembersInjector<CreateGroupChatFragment> create(
      Provider<CreateGroupChatAdapter> createGroupChatAdapterProvider,
      Provider<PreviewUsersChatAdapter> previewUsersChatAdapterProvider) {
    return new CreateGroupChatFragment_MembersInjector(createGroupChatAdapterProvider, previewUsersChatAdapterProvider);
  }

  @Override
  public void injectMembers(CreateGroupChatFragment instance) {
    // The two adapters come from separate providers, so they are distinct objects unless both
    // providers return the same instance.
    injectCreateGroupChatAdapter(instance, createGroupChatAdapterProvider.get());
    // If the preview provider throws, the create-group adapter has already been assigned and stays
    // set.
    injectPreviewUsersChatAdapter(instance, previewUsersChatAdapterProvider.get());
  }

  public static void injectCreateGroupChatAdapter(CreateGroupChatFragment instance,
      CreateGroupChatAdapter createGroupChatAdapter) {
    instance.createGroupChatAdapter = createGroupChatAdapter;
  }

  /**
   * Static, so a caller can set the preview adapter alone, for example to replace only that one.
   */
  public static void injectPreviewUsersChatAdapter(CreateGroupChatFragment instance,
      PreviewUsersChatAdapter previewUsersChatAdapter) {
    instance.previewUsersChatAdapter = previewUsersChatAdapter;
  }
}
