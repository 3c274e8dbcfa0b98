/*
 * Fills the resources and app fields of an existing TutorialPagePresenter from two Dagger
 * providers. The providers are stored once at construction. Each injectMembers call asks both
 * providers for a value and writes the results straight into the presenter's fields, so those
 * fields cannot be private.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage;

import android.app.Application;
import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialPagePresenter_MembersInjector implements MembersInjector<TutorialPagePresenter> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<Application> appProvider;

  public TutorialPagePresenter_MembersInjector(Provider<Resources> resourcesProvider,
      Provider<Application> appProvider) {  
    this.resourcesProvider = resourcesProvider;
    this.appProvider = appProvider;
  }

  public static MembersInjector<TutorialPagePresenter> create(Provider<Resources> resourcesProvider, Provider<Application> appProvider) {  
      return new TutorialPagePresenter_MembersInjector(resourcesProvider, appProvider);
  }

  @Override
  public void injectMembers(TutorialPagePresenter instance) {  
    // Resources is fetched and assigned before Application. Neither setter reads the other field,
    // so this sequence only fixes the order of the provider get calls.
    injectResources(instance, resourcesProvider.get());
    injectApp(instance, appProvider.get());
  }
  
  public static void injectResources(TutorialPagePresenter instance, Resources resources) {
    instance.resources = resources;
  }
  
  public static void injectApp(TutorialPagePresenter instance, Application app) {
    instance.app = app;
  }

}
