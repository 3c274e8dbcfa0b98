/*
 * Builds ChoicePhotosAdapter objects from a Context for Dagger. get delegates to provideInstance,
 * which asks the context provider for a Context on each call and passes it to the adapter's
 * constructor.
 */
package com.nortetra.api.ui.screens.main.dialogs.choicemedia;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChoicePhotosAdapter_Factory implements Factory<ChoicePhotosAdapter> {
  private final Provider<Context> contextProvider;

  public ChoicePhotosAdapter_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public ChoicePhotosAdapter get() {  
    return provideInstance(contextProvider);
  }

  public static ChoicePhotosAdapter provideInstance(Provider<Context> contextProvider) {  
    return new ChoicePhotosAdapter(contextProvider.get());
  }

  public static ChoicePhotosAdapter_Factory create(Provider<Context> contextProvider) {  
    return new ChoicePhotosAdapter_Factory(contextProvider);
  }

  /**
   * Bypasses providers entirely: the caller supplies the Context, and each call constructs a new
   * adapter with exactly that argument.
   */
  public static ChoicePhotosAdapter newChoicePhotosAdapter(Context context) {  
    return new ChoicePhotosAdapter(context);
  }
}
