/*
 * Populates three dependency fields on an existing GroupInfoPresenter from providers captured in
 * the constructor. injectMembers pulls one value from each provider and routes it through the
 * matching static setter; those setters can also be used alone to assign a single dependency by
 * hand. Values are stored without any check, so a null returned by a provider ends up in the field
 * unchanged.
 */
package com.nortetra.api.ui.screens.main.fragments.groupinfo;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupInfoPresenter_MembersInjector implements MembersInjector<GroupInfoPresenter> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * Keeps the providers themselves, not their values, so nothing is resolved until injectMembers
   * runs.
   */
  public GroupInfoPresenter_MembersInjector(Provider<Resources> resourcesProvider,
      Provider<GlobalSetting> globalSettingProvider, Provider<DataManager> dataManagerProvider) {
    this.resourcesProvider = resourcesProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<GroupInfoPresenter> create(Provider<Resources> resourcesProvider,
      Provider<GlobalSetting> globalSettingProvider, Provider<DataManager> dataManagerProvider) {
    return new GroupInfoPresenter_MembersInjector(resourcesProvider, globalSettingProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(GroupInfoPresenter instance) {
    // Order is fixed: resources, then globalSetting, then dataManager; if one provider throws,
    // fields set before it keep their new values and later fields are left as they were.
    injectResources(instance, resourcesProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * Writes straight into the presenter, which requires these fields to be visible within the
   * package.
   */
  public static void injectResources(GroupInfoPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectGlobalSetting(GroupInfoPresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectDataManager(GroupInfoPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
