package com.nortetra.api.ui.screens.main.fragments.contacts;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.rxbus.RxEventBus;
import com.nortetra.api.utils.ChatUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsPresenter_MembersInjector implements MembersInjector<ContactsPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<ChatUtils> chatUtilsProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Providers are only stored here and are not queried until injectMembers, so no dependency is
   * resolved at construction.
   */
  public ContactsPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<GlobalSetting> globalSettingProvider, Provider<ChatUtils> chatUtilsProvider,
      Provider<RxEventBus> rxEventBusProvider, Provider<Resources> resourcesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.chatUtilsProvider = chatUtilsProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<ContactsPresenter> create(Provider<DataManager> dataManagerProvider,
      Provider<GlobalSetting> globalSettingProvider, Provider<ChatUtils> chatUtilsProvider,
      Provider<RxEventBus> rxEventBusProvider, Provider<Resources> resourcesProvider) {
    return new ContactsPresenter_MembersInjector(dataManagerProvider, globalSettingProvider,
        chatUtilsProvider, rxEventBusProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(ContactsPresenter instance) {
    // Assignments happen one after another, so if a provider throws, earlier fields are already
    // set and later ones are untouched.
    injectDataManager(instance, dataManagerProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectChatUtils(instance, chatUtilsProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  public static void injectDataManager(ContactsPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectGlobalSetting(ContactsPresenter instance,
      GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectChatUtils(ContactsPresenter instance, ChatUtils chatUtils) {
    instance.chatUtils = chatUtils;
  }

  /**
   * The presenter receives whichever event bus the provider returns, so any sharing of the bus
   * between presenters depends on how that provider is scoped.
   */
  public static void injectRxEventBus(ContactsPresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  public static void injectResources(ContactsPresenter instance, Resources resources) {
    instance.resources = resources;
  }
}
