/*
 * Builds GroupInfoAdapter objects from a Context provider: get() hands off to the static
 * provideInstance, which asks the provider for a Context and constructs a new adapter on every
 * call. Nothing is cached here, so each get() yields a distinct adapter.
 */
package com.nortetra.api.ui.screens.main.fragments.groupinfo;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupInfoAdapter_Factory implements Factory<GroupInfoAdapter> {
  private final Provider<Context> contextProvider;

  public GroupInfoAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GroupInfoAdapter get() {
    return provideInstance(contextProvider);
  }

  /**
   * Resolves the Context at call time rather than at construction, so the provider is only
   * consulted when an adapter is actually requested.
   */
  public static GroupInfoAdapter provideInstance(Provider<Context> contextProvider) {
    return new GroupInfoAdapter(contextProvider.get());
  }

  public static GroupInfoAdapter_Factory create(Provider<Context> contextProvider) {
    return new GroupInfoAdapter_Factory(contextProvider);
  }

  /**
   * Skips the provider entirely and wraps a Context the caller already holds.
   */
  public static GroupInfoAdapter newGroupInfoAdapter(Context context) {
    return new GroupInfoAdapter(context);
  }
}
