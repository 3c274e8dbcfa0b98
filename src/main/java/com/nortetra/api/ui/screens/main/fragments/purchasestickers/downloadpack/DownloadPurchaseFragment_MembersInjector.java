/*
 * Injects a DownloadPurchaseAdapter into the downloadPurchaseAdapter field of a
 * DownloadPurchaseFragment that was created elsewhere. injectMembers pulls the adapter from the
 * stored provider and passes it to the static setter, which assigns the field.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadPurchaseFragment_MembersInjector implements MembersInjector<DownloadPurchaseFragment> {
  private final Provider<DownloadPurchaseAdapter> downloadPurchaseAdapterProvider;

  public DownloadPurchaseFragment_MembersInjector(
      Provider<DownloadPurchaseAdapter> downloadPurchaseAdapterProvider) {
    this.downloadPurchaseAdapterProvider = downloadPurchaseAdapterProvider;
  }

  public static MembersInjector<DownloadPurchaseFragment> create(
      Provider<DownloadPurchaseAdapter> downloadPurchaseAdapterProvider) {
    return new DownloadPurchaseFragment_MembersInjector(downloadPurchaseAdapterProvider);
  }

  /**
   * Makes one get call per injection. Calling injectMembers again on the same fragment replaces
   * the field with the provider's next result.
   */
  @Override
  public void injectMembers(DownloadPurchaseFragment instance) {
    injectDownloadPurchaseAdapter(instance, downloadPurchaseAdapterProvider.get());
  }

  /**
   * The static form lets a caller set the field with an adapter it already holds, without a
   * provider.
   */
  public static void injectDownloadPurchaseAdapter(DownloadPurchaseFragment instance,
      DownloadPurchaseAdapter downloadPurchaseAdapter) {
    instance.downloadPurchaseAdapter = downloadPurchaseAdapter;
  }
}
