/*
 * Fills the single injectable field, dataManager, of the fragment-package BaseOperationPresenter
 * from a DataManager provider, through a static setter that callers can also use directly.
 */
package com.nortetra.api.ui.common.baseoperationfragment;

import com.nortetra.api.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseOperationPresenter_MembersInjector
        implements MembersInjector<BaseOperationPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public BaseOperationPresenter_MembersInjector(
            Provider<DataManager> dataManagerProvider) {

        this.dataManagerProvider = dataManagerProvider;
    }

    public static MembersInjector<BaseOperationPresenter> create(
            Provider<DataManager> dataManagerProvider) {
        return new BaseOperationPresenter_MembersInjector(
                dataManagerProvider);
    }

    @Override
    public void injectMembers(BaseOperationPresenter instance) {
        // The provider is queried once per call, so injecting the same presenter twice replaces
        // its field with whatever the provider returns then.
        injectDataManager(instance, dataManagerProvider.get());
    }

    public static void injectDataManager(BaseOperationPresenter instance,
                                         DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
