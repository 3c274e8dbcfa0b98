/*
 * Builds NewMessageAdapter objects for Dagger: get hands off to provideInstance, which pulls a
 * Context from the held provider and passes it to the adapter constructor.
 */
package com.nortetra.api.ui.screens.main.fragments.newmessage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewMessageAdapter_Factory implements Factory<NewMessageAdapter> {
  private final Provider<Context> contextProvider;

  public NewMessageAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call builds a new adapter and asks the provider for a Context again, because this class
   * caches nothing.
   */
  @Override
  public NewMessageAdapter get() {
    return provideInstance(contextProvider);
  }

  public static NewMessageAdapter provideInstance(Provider<Context> contextProvider) {
    return new NewMessageAdapter(contextProvider.get());
  }

  public static NewMessageAdapter_Factory create(Provider<Context> contextProvider) {
    return new NewMessageAdapter_Factory(contextProvider);
  }

  /**
   * Lets a caller that already holds a Context build the adapter without going through any
   * provider.
   */
  public static NewMessageAdapter newNewMessageAdapter(Context context) {
    return new NewMessageAdapter(context);
  }
}
