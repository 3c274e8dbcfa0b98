package com.nortetra.api.ui.screens.main.fragments.creategroupchat;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateGroupChatAdapter_Factory implements Factory<CreateGroupChatAdapter> {
  private final Provider<Context> contextProvider;

  public CreateGroupChatAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CreateGroupChatAdapter get() {
    return provideInstance(contextProvider);
  }

  public static CreateGroupChatAdapter provideInstance(Provider<Context> contextProvider) {
    return new CreateGroupChatAdapter(contextProvider.get());
  }

  public static CreateGroupChatAdapter_Factory create(Provider<Context> contextProvider) {
    return new CreateGroupChatAdapter_Factory(contextProvider);
  }

  /**
   * Skips the provider, so code that already holds a Context can create the adapter directly.
   */
  public static CreateGroupChatAdapter newCreateGroupChatAdapter(Context context) {
    return new CreateGroupChatAdapter(context);
  }
}
