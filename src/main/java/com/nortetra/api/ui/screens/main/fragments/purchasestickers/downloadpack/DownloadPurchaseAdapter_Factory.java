/*
 * Produces DownloadPurchaseAdapter objects for Dagger: get hands off to provideInstance, which
 * reads a Context from the held provider and builds the adapter from it.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadPurchaseAdapter_Factory implements Factory<DownloadPurchaseAdapter> {
  private final Provider<Context> contextProvider;

  public DownloadPurchaseAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * No instance is kept, so each call constructs a new adapter and queries the provider again.
   */
  @Override
  public DownloadPurchaseAdapter get() {
    return provideInstance(contextProvider);
  }

  public static DownloadPurchaseAdapter provideInstance(Provider<Context> contextProvider) {
    return new DownloadPurchaseAdapter(contextProvider.get());
  }

  public static DownloadPurchaseAdapter_Factory create(Provider<Context> contextProvider) {
    return new DownloadPurchaseAdapter_Factory(contextProvider);
  }

  /**
   * Builds the adapter from a Context the caller already has, bypassing the provider.
   */
  public static DownloadPurchaseAdapter newDownloadPurchaseAdapter(Context context) {
    return new DownloadPurchaseAdapter(context);
  }
}
