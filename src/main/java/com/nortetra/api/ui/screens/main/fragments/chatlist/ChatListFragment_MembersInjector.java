package com.nortetra.api.ui.screens.main.fragments.chatlist;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatListFragment_MembersInjector implements MembersInjector<ChatListFragment> {
  private final Provider<ChatListAdapter> chatListAdapterProvider;

  public ChatListFragment_MembersInjector(Provider<ChatListAdapter> chatListAdapterProvider) {
    this.chatListAdapterProvider = chatListAdapterProvider;
  }

  public static MembersInjector<ChatListFragment> create(Provider<ChatListAdapter> chatListAdapterProvider) {
    return new ChatListFragment_MembersInjector(chatListAdapterProvider);
  }

  @Override
  public void injectMembers(ChatListFragment instance) {
    injectChatListAdapter(instance, chatListAdapterProvider.get());
  }

  /**
   * Static, so a caller can supply a ready adapter without wrapping it in a provider.
   */
  public static void injectChatListAdapter(ChatListFragment instance, ChatListAdapter chatListAdapter) {
    instance.chatListAdapter = chatListAdapter;
  }
}
