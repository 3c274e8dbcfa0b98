/*
 * Creates BaseSettingsAdapter instances from a Context provider under Dagger's Factory contract.
 * get routes through provideInstance, which pulls a Context and calls the adapter constructor, so
 * each call yields a new adapter. newBaseSettingsAdapter does the same with a Context supplied
 * directly.
 */
package com.nortetra.api.ui.screens.main.fragments.basesettings;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseSettingsAdapter_Factory implements Factory<BaseSettingsAdapter> {
  private final Provider<Context> contextProvider;

  public BaseSettingsAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BaseSettingsAdapter get() {
    return provideInstance(contextProvider);
  }

  public static BaseSettingsAdapter provideInstance(Provider<Context> contextProvider) {
    return new BaseSettingsAdapter(contextProvider.get());
  }

  public static BaseSettingsAdapter_Factory create(Provider<Context> contextProvider) {
    return new BaseSettingsAdapter_Factory(contextProvider);
  }

  public static BaseSettingsAdapter newBaseSettingsAdapter(Context context) {
    return new BaseSettingsAdapter(context);
  }
}
