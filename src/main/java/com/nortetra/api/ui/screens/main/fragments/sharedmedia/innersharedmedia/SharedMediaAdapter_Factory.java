/*
 * Builds SharedMediaAdapter objects in two steps: the constructor receives a Context, then the
 * globalSetting field is filled through SharedMediaAdapter_MembersInjector. get delegates to
 * provideInstance with the stored providers, so each call makes a new adapter.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia;

import android.content.Context;

import com.nortetra.api.data.local.GlobalSetting;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedMediaAdapter_Factory implements Factory<SharedMediaAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  public SharedMediaAdapter_Factory(
      Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider) {
    this.contextProvider = contextProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  @Override
  public SharedMediaAdapter get() {
    return provideInstance(contextProvider, globalSettingProvider);
  }

  public static SharedMediaAdapter provideInstance(
      Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider) {
    // The constructor runs first and globalSetting is set only afterwards, so code inside the
    // adapter's constructor would not yet see the injected value.
    SharedMediaAdapter instance = new SharedMediaAdapter(contextProvider.get());
    SharedMediaAdapter_MembersInjector.injectGlobalSetting(instance, globalSettingProvider.get());
    return instance;
  }

  public static SharedMediaAdapter_Factory create(
      Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider) {
    return new SharedMediaAdapter_Factory(contextProvider, globalSettingProvider);
  }

  /**
   * Unlike provideInstance, this only calls the constructor and leaves globalSetting unset.
   */
  public static SharedMediaAdapter newSharedMediaAdapter(Context context) {
    return new SharedMediaAdapter(context);
  }
}
