/*
 * Populates the dataManager and resources fields of an existing ShareMessagePresenter. The
 * injector keeps two Dagger providers. Each injectMembers call requests a DataManager and then
 * Resources, and assigns them through static setters that callers may also use one by one.
 */
package com.nortetra.api.ui.screens.main.dialogs.sharemessage;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareMessagePresenter_MembersInjector implements MembersInjector<ShareMessagePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Resources> resourcesProvider;

  public ShareMessagePresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<Resources> resourcesProvider) {  
    this.dataManagerProvider = dataManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<ShareMessagePresenter> create(Provider<DataManager> dataManagerProvider, Provider<Resources> resourcesProvider) {  
      return new ShareMessagePresenter_MembersInjector(dataManagerProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(ShareMessagePresenter instance) {  
    // Both fields are set before injectMembers returns, so presenter code that runs afterwards can
    // read them. Code that runs before injection sees whatever the fields held before.
    injectDataManager(instance, dataManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
  }
  
  public static void injectDataManager(ShareMessagePresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
  
  /**
   * There is no null check or copy: the given Resources reference is stored as is.
   */
  public static void injectResources(ShareMessagePresenter instance, Resources resources) {
    instance.resources = resources;
  }

}
