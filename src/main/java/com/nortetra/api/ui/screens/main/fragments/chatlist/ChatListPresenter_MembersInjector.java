package com.nortetra.api.ui.screens.main.fragments.chatlist;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.services.ChatsAndMessagesService;
import com.nortetra.api.utils.ChatUtils;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatListPresenter_MembersInjector implements MembersInjector<ChatListPresenter> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider;

  private final Provider<ChatUtils> chatUtilsProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Every provider is stored as given and only queried later, in injectMembers, so building the
   * injector resolves no dependency.
   */
  public ChatListPresenter_MembersInjector(Provider<Resources> resourcesProvider,
      Provider<DataManager> dataManagerProvider, Provider<GlobalSetting> globalSettingProvider,
      Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider,
      Provider<ChatUtils> chatUtilsProvider, Provider<Gson> gsonProvider) {
    this.resourcesProvider = resourcesProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.chatsAndMessagesServiceProvider = chatsAndMessagesServiceProvider;
    this.chatUtilsProvider = chatUtilsProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Declared to return the MembersInjector interface, so callers see only injectMembers and not
   * the concrete class.
   */
  public static MembersInjector<ChatListPresenter> create(
      Provider<Resources> resourcesProvider, Provider<DataManager> dataManagerProvider,
      Provider<GlobalSetting> globalSettingProvider,
      Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider,
      Provider<ChatUtils> chatUtilsProvider, Provider<Gson> gsonProvider) {
    return new ChatListPresenter_MembersInjector(resourcesProvider, dataManagerProvider,
        globalSettingProvider, chatsAndMessagesServiceProvider, chatUtilsProvider, gsonProvider);
  }

  @Override
  public void injectMembers(ChatListPresenter instance) {
    // Each get() runs right before its assignment. If a provider throws, the fields set before it
    // keep their new values and the rest keep their old ones.
    injectResources(instance, resourcesProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectChatsAndMessagesService(instance, chatsAndMessagesServiceProvider.get());
    injectChatUtils(instance, chatUtilsProvider.get());
    // Gson is assigned last, so presenter code that needs any of these fields must run only after
    // injectMembers returns.
    injectGson(instance, gsonProvider.get());
  }

  public static void injectResources(ChatListPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectDataManager(ChatListPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectGlobalSetting(ChatListPresenter instance,
      GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectChatsAndMessagesService(ChatListPresenter instance,
      ChatsAndMessagesService chatsAndMessagesService) {
    instance.chatsAndMessagesService = chatsAndMessagesService;
  }

  public static void injectChatUtils(ChatListPresenter instance, ChatUtils chatUtils) {
    instance.chatUtils = chatUtils;
  }

  public static void injectGson(ChatListPresenter instance, Gson gson) {
    instance.gson = gson;
  }
}
