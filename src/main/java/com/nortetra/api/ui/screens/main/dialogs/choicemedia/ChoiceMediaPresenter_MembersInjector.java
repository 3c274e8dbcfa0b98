/*
 * Writes a DataManager into the dataManager field of an existing ChoiceMediaPresenter. The Dagger
 * provider is kept from construction. injectMembers asks it for a value and passes that value to
 * the static setter, which can also be called with any DataManager directly.
 */
package com.nortetra.api.ui.screens.main.dialogs.choicemedia;

import com.nortetra.api.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChoiceMediaPresenter_MembersInjector implements MembersInjector<ChoiceMediaPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ChoiceMediaPresenter_MembersInjector(Provider<DataManager> dataManagerProvider) {  
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<ChoiceMediaPresenter> create(Provider<DataManager> dataManagerProvider) {  
      return new ChoiceMediaPresenter_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(ChoiceMediaPresenter instance) {  
    injectDataManager(instance, dataManagerProvider.get());
  }
  
  /**
   * Assigns without checks, replacing any value set earlier.
   */
  public static void injectDataManager(ChoiceMediaPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

}
