/*
 * Builds ChatListAdapter instances for dependency injection. get() asks the stored Context
 * provider for a Context on each call and passes it to the adapter constructor, so every call
 * returns a new adapter.
 */
package com.nortetra.api.ui.screens.main.fragments.chatlist;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatListAdapter_Factory implements Factory<ChatListAdapter> {
  private final Provider<Context> contextProvider;

  public ChatListAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatListAdapter get() {
    return provideInstance(contextProvider);
  }

  public static ChatListAdapter provideInstance(Provider<Context> contextProvider) {
    return new ChatListAdapter(contextProvider.get());
  }

  public static ChatListAdapter_Factory create(Provider<Context> contextProvider) {
    return new ChatListAdapter_Factory(contextProvider);
  }

  /**
   * Skips the provider entirely, so a caller that already holds a Context can build the adapter
   * directly.
   */
  public static ChatListAdapter newChatListAdapter(Context context) {
    return new ChatListAdapter(context);
  }
}
