/*
 * Sets the dataManager and resources fields of a NewMessagePresenter that is already built, using
 * two providers. injectMembers fetches each value and passes it to a static setter that assigns
 * the field.
 */
package com.nortetra.api.ui.screens.main.fragments.newmessage;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewMessagePresenter_MembersInjector implements MembersInjector<NewMessagePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Resources> resourcesProvider;

  public NewMessagePresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<Resources> resourcesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<NewMessagePresenter> create(
      Provider<DataManager> dataManagerProvider, Provider<Resources> resourcesProvider) {
    return new NewMessagePresenter_MembersInjector(dataManagerProvider, resourcesProvider);
  }

  /**
   * The dependencies are fetched when injection runs, not when create is called, so the providers
   * only need to yield values by the time injectMembers is invoked.
   */
  @Override
  public void injectMembers(NewMessagePresenter instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  /**
   * These static setters let code that already holds the values fill the fields without any
   * provider; each one only assigns the reference.
   */
  public static void injectDataManager(NewMessagePresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectResources(NewMessagePresenter instance, Resources resources) {
    instance.resources = resources;
  }
}
