/*
 * Supplies a MoneyFragment with a TransactionAdapter: the constructor stores the provider, and
 * injectMembers fetches one adapter and writes it into the fragment's field through the static
 * setter.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoneyFragment_MembersInjector implements MembersInjector<MoneyFragment> {
  private final Provider<TransactionAdapter> transactionAdapterProvider;

  public MoneyFragment_MembersInjector(Provider<TransactionAdapter> transactionAdapterProvider) {
    this.transactionAdapterProvider = transactionAdapterProvider;
  }

  public static MembersInjector<MoneyFragment> create(
      Provider<TransactionAdapter> transactionAdapterProvider) {
    return new MoneyFragment_MembersInjector(transactionAdapterProvider);
  }

  @Override
  public void injectMembers(MoneyFragment instance) {
    injectTransactionAdapter(instance, transactionAdapterProvider.get());
  }

  /**
   * The static setter can be used on its own, with no provider, and replaces any adapter the
   * fragment already holds.
   */
  public static void injectTransactionAdapter(
      MoneyFragment instance, TransactionAdapter transactionAdapter) {
    instance.transactionAdapter = transactionAdapter;
  }
}
