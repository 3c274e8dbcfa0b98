package com.nortetra.api.ui.screens.main.fragments.chatlist;

import com.nortetra.api.data.remote.services.ChatsAndMessagesService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatListAdapter_ItemHolder_MembersInjector implements MembersInjector<ChatListAdapter.ItemHolder> {
  private final Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider;

  public ChatListAdapter_ItemHolder_MembersInjector(Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider) {
    this.chatsAndMessagesServiceProvider = chatsAndMessagesServiceProvider;
  }

  public static MembersInjector<ChatListAdapter.ItemHolder> create(Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider) {
    return new ChatListAdapter_ItemHolder_MembersInjector(chatsAndMessagesServiceProvider);
  }

  @Override
  public void injectMembers(ChatListAdapter.ItemHolder instance) {
    // Asks the provider for a service on every call, so each holder gets whatever instance the
    // provider hands out, whether shared or new.
    injectChatsAndMessagesService(instance, chatsAndMessagesServiceProvider.get());
  }

  /**
   * Assigns the field directly, which requires it to be visible from this package rather than
   * private.
   */
  public static void injectChatsAndMessagesService(ChatListAdapter.ItemHolder instance, ChatsAndMessagesService chatsAndMessagesService) {
    instance.chatsAndMessagesService = chatsAndMessagesService;
  }
}
