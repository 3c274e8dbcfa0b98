/*
 * Sets the globalSetting field of an existing SharedMediaAdapter from a held provider.
 * SharedMediaAdapter_Factory calls the static setter right after construction, and injectMembers
 * does the same for an adapter made elsewhere.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia;

import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedMediaAdapter_MembersInjector
    implements MembersInjector<SharedMediaAdapter> {
  private final Provider<GlobalSetting> globalSettingProvider;

  public SharedMediaAdapter_MembersInjector(Provider<GlobalSetting> globalSettingProvider) {
    this.globalSettingProvider = globalSettingProvider;
  }

  public static MembersInjector<SharedMediaAdapter> create(
      Provider<GlobalSetting> globalSettingProvider) {
    return new SharedMediaAdapter_MembersInjector(globalSettingProvider);
  }

  @Override
  public void injectMembers(SharedMediaAdapter instance) {
    // Queries the provider on each call, so a repeated injection replaces the field.
    injectGlobalSetting(instance, globalSettingProvider.get());
  }

  public static void injectGlobalSetting(
      SharedMediaAdapter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }
}
