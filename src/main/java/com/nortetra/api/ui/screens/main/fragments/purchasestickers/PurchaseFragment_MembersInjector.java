/*
 * Assigns a PurchaseAdapter to the purchaseAdapter field of a PurchaseFragment that already
 * exists. injectMembers gets the adapter from the provider and routes it through the static
 * setter.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseFragment_MembersInjector implements MembersInjector<PurchaseFragment> {
  private final Provider<PurchaseAdapter> purchaseAdapterProvider;

  public PurchaseFragment_MembersInjector(Provider<PurchaseAdapter> purchaseAdapterProvider) {
    this.purchaseAdapterProvider = purchaseAdapterProvider;
  }

  public static MembersInjector<PurchaseFragment> create(
      Provider<PurchaseAdapter> purchaseAdapterProvider) {
    return new PurchaseFragment_MembersInjector(purchaseAdapterProvider);
  }

  @Override
  public void injectMembers(PurchaseFragment instance) {
    injectPurchaseAdapter(instance, purchaseAdapterProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package. A null adapter is
   * stored as it is.
   */
  public static void injectPurchaseAdapter(PurchaseFragment instance,
      PurchaseAdapter purchaseAdapter) {
    instance.purchaseAdapter = purchaseAdapter;
  }
}
