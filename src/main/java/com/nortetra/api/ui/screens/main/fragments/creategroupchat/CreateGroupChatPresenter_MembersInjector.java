package com.nortetra.api.ui.screens.main.fragments.creategroupchat;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateGroupChatPresenter_MembersInjector implements MembersInjector<CreateGroupChatPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  public CreateGroupChatPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<Resources> resourcesProvider, Provider<GlobalSetting> globalSettingProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  public static MembersInjector<CreateGroupChatPresenter> create(
      Provider<DataManager> dataManagerProvider, Provider<Resources> resourcesProvider,
      Provider<GlobalSetting> globalSettingProvider) {
    return new CreateGroupChatPresenter_MembersInjector(dataManagerProvider, resourcesProvider, globalSettingProvider);
  }

  @Override
  public void injectMembers(CreateGroupChatPresenter instance) {
    // Each value is fetched just before it is assigned. If a later provider throws, the fields set
    // earlier keep their new values.
    injectDataManager(instance, dataManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
  }

  public static void injectDataManager(CreateGroupChatPresenter instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectResources(CreateGroupChatPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectGlobalSetting(CreateGroupChatPresenter instance,
      GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }
}
