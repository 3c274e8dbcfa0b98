/*
 * Fills the resources field of an existing PurchaseStickerPackPagerPresenter from a Resources
 * provider, through a static helper that can also do the same assignment by hand.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager;

import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseStickerPackPagerPresenter_MembersInjector
    implements MembersInjector<PurchaseStickerPackPagerPresenter> {
  private final Provider<Resources> resourcesProvider;

  public PurchaseStickerPackPagerPresenter_MembersInjector(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<PurchaseStickerPackPagerPresenter> create(
      Provider<Resources> resourcesProvider) {
    return new PurchaseStickerPackPagerPresenter_MembersInjector(resourcesProvider);
  }

  @Override
  public void injectMembers(PurchaseStickerPackPagerPresenter instance) {
    // The provider is asked for a value on each call, and the result is stored as returned, with
    // no null check.
    injectResources(instance, resourcesProvider.get());
  }

  public static void injectResources(
      PurchaseStickerPackPagerPresenter instance, Resources resources) {
    instance.resources = resources;
  }
}
