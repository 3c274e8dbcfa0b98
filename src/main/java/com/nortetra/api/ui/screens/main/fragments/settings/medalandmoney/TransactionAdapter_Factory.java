/*
 * Builds TransactionAdapter objects on demand from a Context provider. get and provideInstance
 * fetch a Context and construct a fresh adapter on every call, while newTransactionAdapter does
 * the same from a Context passed in directly.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionAdapter_Factory implements Factory<TransactionAdapter> {
  private final Provider<Context> contextProvider;

  public TransactionAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TransactionAdapter get() {
    // Nothing is cached, so two get calls give two distinct adapters.
    return provideInstance(contextProvider);
  }

  public static TransactionAdapter provideInstance(Provider<Context> contextProvider) {
    return new TransactionAdapter(contextProvider.get());
  }

  public static TransactionAdapter_Factory create(Provider<Context> contextProvider) {
    return new TransactionAdapter_Factory(contextProvider);
  }

  public static TransactionAdapter newTransactionAdapter(Context context) {
    return new TransactionAdapter(context);
  }
}
