/*
 * Completes a LicenseDialogPresenter by filling its dataManager and resources fields. Both Dagger
 * providers are stored when the injector is made through create or the constructor. injectMembers
 * later takes one value from each, DataManager first, and hands them to the two static setters.
 */
package com.nortetra.api.ui.screens.main.dialogs.license;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LicenseDialogPresenter_MembersInjector implements MembersInjector<LicenseDialogPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Resources> resourcesProvider;

  public LicenseDialogPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<Resources> resourcesProvider) {  
    this.dataManagerProvider = dataManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<LicenseDialogPresenter> create(Provider<DataManager> dataManagerProvider, Provider<Resources> resourcesProvider) {  
      return new LicenseDialogPresenter_MembersInjector(dataManagerProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(LicenseDialogPresenter instance) {  
    // Calling injectMembers again re-reads both providers and overwrites the two fields with the
    // new results.
    injectDataManager(instance, dataManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
  }
  
  public static void injectDataManager(LicenseDialogPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
  
  /**
   * This writes the field directly, so the target field must not be private. A null argument is
   * stored unchanged.
   */
  public static void injectResources(LicenseDialogPresenter instance, Resources resources) {
    instance.resources = resources;
  }

}
