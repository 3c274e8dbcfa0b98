/*
 * Assigns the groupInfoAdapter field of an already-built GroupInfoFragment, taking the adapter
 * from the provider stored at construction time. injectMembers runs the provider, then passes the
 * result to the static injectGroupInfoAdapter, which can also be called on its own with any
 * adapter.
 */
package com.nortetra.api.ui.screens.main.fragments.groupinfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupInfoFragment_MembersInjector implements MembersInjector<GroupInfoFragment> {
  private final Provider<GroupInfoAdapter> groupInfoAdapterProvider;

  public GroupInfoFragment_MembersInjector(Provider<GroupInfoAdapter> groupInfoAdapterProvider) {
    this.groupInfoAdapterProvider = groupInfoAdapterProvider;
  }

  public static MembersInjector<GroupInfoFragment> create(
      Provider<GroupInfoAdapter> groupInfoAdapterProvider) {
    return new GroupInfoFragment_MembersInjector(groupInfoAdapterProvider);
  }

  @Override
  public void injectMembers(GroupInfoFragment instance) {
    // Calls the provider once per injection; whether repeated injections share one adapter depends
    // on how that provider is scoped.
    injectGroupInfoAdapter(instance, groupInfoAdapterProvider.get());
  }

  public static void injectGroupInfoAdapter(GroupInfoFragment instance,
      GroupInfoAdapter groupInfoAdapter) {
    // A direct field write from another class, so the fragment's field must not be private.
    instance.groupInfoAdapter = groupInfoAdapter;
  }
}
