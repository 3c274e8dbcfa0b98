/*
 * Supplies UserProfileAdapter objects to Dagger, each built with a Context taken from the stored
 * provider. get calls provideInstance, which reads the provider and invokes the constructor, while
 * newUserProfileAdapter builds one from a given Context.
 */
package com.nortetra.api.ui.screens.main.fragments.userprofile;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProfileAdapter_Factory implements Factory<UserProfileAdapter> {
  private final Provider<Context> contextProvider;

  public UserProfileAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserProfileAdapter get() {
    return provideInstance(contextProvider);
  }

  public static UserProfileAdapter provideInstance(Provider<Context> contextProvider) {
    return new UserProfileAdapter(contextProvider.get());
  }

  /**
   * create only wraps the provider; no adapter is made until get runs.
   */
  public static UserProfileAdapter_Factory create(Provider<Context> contextProvider) {
    return new UserProfileAdapter_Factory(contextProvider);
  }

  public static UserProfileAdapter newUserProfileAdapter(Context context) {
    return new UserProfileAdapter(context);
  }
}
