/*
 * Gives a MedalFragment its TransactionAdapter by taking one value from the stored provider on
 * each injectMembers call and assigning it to the fragment's field.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedalFragment_MembersInjector implements MembersInjector<MedalFragment> {
  private final Provider<TransactionAdapter> transactionAdapterProvider;

  public MedalFragment_MembersInjector(Provider<TransactionAdapter> transactionAdapterProvider) {
    this.transactionAdapterProvider = transactionAdapterProvider;
  }

  public static MembersInjector<MedalFragment> create(
      Provider<TransactionAdapter> transactionAdapterProvider) {
    return new MedalFragment_MembersInjector(transactionAdapterProvider);
  }

  @Override
  public void injectMembers(MedalFragment instance) {
    // Injecting the same fragment again asks the provider again and replaces the adapter; whether
    // that is a new object depends on the provider.
    injectTransactionAdapter(instance, transactionAdapterProvider.get());
  }

  public static void injectTransactionAdapter(
      MedalFragment instance, TransactionAdapter transactionAdapter) {
    instance.transactionAdapter = transactionAdapter;
  }
}
