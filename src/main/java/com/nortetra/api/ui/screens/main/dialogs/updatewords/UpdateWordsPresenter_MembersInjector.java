/*
 * Fills the dataManager field of an existing UpdateWordsPresenter under Dagger's MembersInjector
 * contract. The provider is kept from construction. Each injectMembers call asks it for a
 * DataManager and passes it to the static setter, which can also be called directly.
 */
package com.nortetra.api.ui.screens.main.dialogs.updatewords;

import com.nortetra.api.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateWordsPresenter_MembersInjector
    implements MembersInjector<UpdateWordsPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public UpdateWordsPresenter_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<UpdateWordsPresenter> create(
      Provider<DataManager> dataManagerProvider) {
    return new UpdateWordsPresenter_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(UpdateWordsPresenter instance) {
    // get() runs on every call, so whether presenters share one DataManager depends on how the
    // provider is scoped.
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(UpdateWordsPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
