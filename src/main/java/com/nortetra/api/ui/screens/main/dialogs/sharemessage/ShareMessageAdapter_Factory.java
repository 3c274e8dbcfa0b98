/*
 * Creates ShareMessageAdapter objects for Dagger from a Context provider. get forwards to
 * provideInstance, which pulls a Context at call time and passes it to the adapter constructor, so
 * every get builds a new adapter.
 */
package com.nortetra.api.ui.screens.main.dialogs.sharemessage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareMessageAdapter_Factory implements Factory<ShareMessageAdapter> {
  private final Provider<Context> contextProvider;

  public ShareMessageAdapter_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public ShareMessageAdapter get() {  
    return provideInstance(contextProvider);
  }

  public static ShareMessageAdapter provideInstance(Provider<Context> contextProvider) {  
    return new ShareMessageAdapter(contextProvider.get());
  }

  public static ShareMessageAdapter_Factory create(Provider<Context> contextProvider) {  
    return new ShareMessageAdapter_Factory(contextProvider);
  }

  /**
   * Takes the Context directly instead of a provider, for callers that already hold one.
   */
  public static ShareMessageAdapter newShareMessageAdapter(Context context) {  
    return new ShareMessageAdapter(context);
  }
}
