/*
 * Hands an already created ChoiceMediaDialog its ChoicePhotosAdapter by assigning a field. The
 * adapter comes from a Dagger provider. ChoicePhotosAdapter_Factory in the same package is a
 * provider of this type and builds each adapter from a Context.
 */
package com.nortetra.api.ui.screens.main.dialogs.choicemedia;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChoiceMediaDialog_MembersInjector implements MembersInjector<ChoiceMediaDialog> {
  private final Provider<ChoicePhotosAdapter> choicePhotosAdapterProvider;

  public ChoiceMediaDialog_MembersInjector(Provider<ChoicePhotosAdapter> choicePhotosAdapterProvider) {  
    this.choicePhotosAdapterProvider = choicePhotosAdapterProvider;
  }

  public static MembersInjector<ChoiceMediaDialog> create(Provider<ChoicePhotosAdapter> choicePhotosAdapterProvider) {  
      return new ChoiceMediaDialog_MembersInjector(choicePhotosAdapterProvider);
  }

  @Override
  public void injectMembers(ChoiceMediaDialog instance) {  
    // The adapter is obtained only when injection runs, not when the injector is built.
    injectChoicePhotosAdapter(instance, choicePhotosAdapterProvider.get());
  }
  
  public static void injectChoicePhotosAdapter(ChoiceMediaDialog instance, ChoicePhotosAdapter choicePhotosAdapter) {
    instance.choicePhotosAdapter = choicePhotosAdapter;
  }

}
