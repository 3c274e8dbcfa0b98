/*
 * Fills the dataManager and resources fields of an existing AddParticipantPresenter. Both
 * providers are captured at construction. injectMembers pulls one value from each, DataManager
 * first and then Resources, and writes each through its own static setter.
 */
package com.nortetra.api.ui.screens.main.fragments.addparticipant;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddParticipantPresenter_MembersInjector
    implements MembersInjector<AddParticipantPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Resources> resourcesProvider;

  public AddParticipantPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<Resources> resourcesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<AddParticipantPresenter> create(
      Provider<DataManager> dataManagerProvider, Provider<Resources> resourcesProvider) {
    // create is a static alternative to the constructor and takes the same parameters in the same
    // order.
    return new AddParticipantPresenter_MembersInjector(dataManagerProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(AddParticipantPresenter instance) {
    // If a provider throws, injection stops there, so a failure on DataManager leaves resources
    // unset as well.
    injectDataManager(instance, dataManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  public static void injectDataManager(AddParticipantPresenter instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectResources(AddParticipantPresenter instance, Resources resources) {
    instance.resources = resources;
  }
}
