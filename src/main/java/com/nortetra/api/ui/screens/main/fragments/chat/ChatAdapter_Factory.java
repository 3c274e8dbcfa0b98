/*
 * Produces ChatAdapter instances from a Context provider under Dagger's Factory contract. get
 * calls provideInstance, which reads a Context and constructs a new adapter each time. create
 * wraps a provider, and newChatAdapter takes a Context directly.
 */
package com.nortetra.api.ui.screens.main.fragments.chat;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatAdapter_Factory implements Factory<ChatAdapter> {
  private final Provider<Context> contextProvider;

  public ChatAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatAdapter get() {
    return provideInstance(contextProvider);
  }

  public static ChatAdapter provideInstance(Provider<Context> contextProvider) {
    return new ChatAdapter(contextProvider.get());
  }

  public static ChatAdapter_Factory create(Provider<Context> contextProvider) {
    return new ChatAdapter_Factory(contextProvider);
  }

  public static ChatAdapter newChatAdapter(Context context) {
    return new ChatAdapter(context);
  }
}
