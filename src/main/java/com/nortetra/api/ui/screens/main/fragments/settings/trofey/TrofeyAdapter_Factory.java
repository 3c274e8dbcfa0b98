/*
 * Builds TrofeyAdapter objects for Dagger: get pulls a Context from the held provider and passes
 * it to the constructor, so each call yields a new adapter.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.trofey;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrofeyAdapter_Factory implements Factory<TrofeyAdapter> {
  private final Provider<Context> contextProvider;

  public TrofeyAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TrofeyAdapter get() {
    return provideInstance(contextProvider);
  }

  /**
   * Calls contextProvider.get on every invocation, so the provider decides whether the Context is
   * shared or fresh.
   */
  public static TrofeyAdapter provideInstance(Provider<Context> contextProvider) {
    return new TrofeyAdapter(contextProvider.get());
  }

  public static TrofeyAdapter_Factory create(Provider<Context> contextProvider) {
    return new TrofeyAdapter_Factory(contextProvider);
  }

  public static TrofeyAdapter newTrofeyAdapter(Context context) {
    return new TrofeyAdapter(context);
  }
}
