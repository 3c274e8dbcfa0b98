/*
 * Fills the chatAdapter and globalSetting fields of an existing ChatFragment. Both providers are
 * stored at construction. injectMembers gets a ChatAdapter first, then a GlobalSetting, and passes
 * each to its static setter.
 */
package com.nortetra.api.ui.screens.main.fragments.chat;

import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<ChatAdapter> chatAdapterProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  public ChatFragment_MembersInjector(Provider<ChatAdapter> chatAdapterProvider,
      Provider<GlobalSetting> globalSettingProvider) {
    this.chatAdapterProvider = chatAdapterProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  public static MembersInjector<ChatFragment> create(Provider<ChatAdapter> chatAdapterProvider,
      Provider<GlobalSetting> globalSettingProvider) {
    return new ChatFragment_MembersInjector(chatAdapterProvider,globalSettingProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    injectChatAdapter(instance, chatAdapterProvider.get());
    // This runs only after the adapter is set, so if the adapter provider throws, globalSetting
    // stays unset.
    injectGlobalSetting(instance,globalSettingProvider.get());
  }

  public static void injectChatAdapter(ChatFragment instance, ChatAdapter chatAdapter) {
    instance.chatAdapter = chatAdapter;
  }
  /**
   * Like injectChatAdapter, this is a plain field write with no null check and can be used on its
   * own.
   */
  public static void injectGlobalSetting(ChatFragment instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }
}
