/*
 * Fills the resources field of an existing SharedMediaPagerPresenter through Dagger's
 * MembersInjector contract. The stored provider is read inside injectMembers, and the value goes
 * to the static injectResources, which writes the field directly.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager;

import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedMediaPagerPresenter_MembersInjector implements MembersInjector<SharedMediaPagerPresenter> {
  private final Provider<Resources> resourcesProvider;

  public SharedMediaPagerPresenter_MembersInjector(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<SharedMediaPagerPresenter> create(
      Provider<Resources> resourcesProvider) {
    return new SharedMediaPagerPresenter_MembersInjector(resourcesProvider);
  }

  @Override
  public void injectMembers(SharedMediaPagerPresenter instance) {
    // A fresh get() runs on every injection, so whether two presenters share one Resources depends
    // on the provider behind it, not on this class.
    injectResources(instance, resourcesProvider.get());
  }

  public static void injectResources(SharedMediaPagerPresenter instance, Resources resources) {
    instance.resources = resources;
  }
}
