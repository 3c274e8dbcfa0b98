/*
 * Supplies PurchaseAdapter objects to Dagger: get forwards to provideInstance, which takes a
 * Context from the stored provider and calls the adapter constructor with it.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseAdapter_Factory implements Factory<PurchaseAdapter> {
  private final Provider<Context> contextProvider;

  public PurchaseAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Returns a fresh adapter on every call, because nothing is cached in this class.
   */
  @Override
  public PurchaseAdapter get() {
    return provideInstance(contextProvider);
  }

  public static PurchaseAdapter provideInstance(Provider<Context> contextProvider) {
    return new PurchaseAdapter(contextProvider.get());
  }

  public static PurchaseAdapter_Factory create(Provider<Context> contextProvider) {
    return new PurchaseAdapter_Factory(contextProvider);
  }

  /**
   * Builds the adapter directly from a Context the caller already has.
   */
  public static PurchaseAdapter newPurchaseAdapter(Context context) {
    return new PurchaseAdapter(context);
  }
}
