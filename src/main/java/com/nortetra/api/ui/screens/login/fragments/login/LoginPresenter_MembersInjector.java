/*
 * Sets a LoginPresenter's data manager and resources from two providers kept since construction.
 * injectMembers fetches the data manager, then the resources, and assigns each through its static
 * setter. The setters also work alone for callers with ready objects.
 */
package com.nortetra.api.ui.screens.login.fragments.login;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    private final Provider<Resources> resourcesProvider;

    public LoginPresenter_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<Resources> resourcesProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.resourcesProvider = resourcesProvider;
    }

    public static MembersInjector<LoginPresenter> create(Provider<DataManager> dataManagerProvider, Provider<Resources> resourcesProvider) {
        return new LoginPresenter_MembersInjector(dataManagerProvider, resourcesProvider);
    }

    @Override
    public void injectMembers(LoginPresenter instance) {
        // If fetching the data manager throws, resources is never fetched and its field keeps its
        // prior value.
        injectDataManager(instance, dataManagerProvider.get());
        injectResources(instance, resourcesProvider.get());
    }

    public static void injectDataManager(LoginPresenter instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    /**
     * No check on the argument; null is stored as-is.
     */
    public static void injectResources(LoginPresenter instance, Resources resources) {
        instance.resources = resources;
    }
}
