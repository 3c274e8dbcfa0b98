/*
 * Fills the injectable fields of the activity-package BaseOperationPresenter. It holds providers
 * for a GlobalSetting, a DataManager and an RxEventBus. injectMembers pulls one value from each
 * provider and passes it to the matching static setter, which writes it straight into the
 * presenter's field.
 */
package com.nortetra.api.ui.common.baseoperationactivity;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseOperationPresenter_MembersInjector
        implements MembersInjector<BaseOperationPresenter> {
    /**
     * Providers are kept rather than values, so each injectMembers call asks them again; whether
     * that yields a new or a shared object depends on the provider.
     */
    private final Provider<GlobalSetting> globalSettingProvider;
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<RxEventBus> rxEventBusProvider;

    public BaseOperationPresenter_MembersInjector(
            Provider<GlobalSetting> globalSettingProvider,
            Provider<DataManager> dataManagerProvider,
            Provider<RxEventBus> rxEventBusProvider) {

        this.globalSettingProvider = globalSettingProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.rxEventBusProvider = rxEventBusProvider;
    }

    public static MembersInjector<BaseOperationPresenter> create(
            Provider<GlobalSetting> globalSettingProvider,
            Provider<DataManager> dataManagerProvider,
            Provider<RxEventBus> rxEventBusProvider) {
        return new BaseOperationPresenter_MembersInjector(
                globalSettingProvider, dataManagerProvider, rxEventBusProvider);
    }

    @Override
    public void injectMembers(BaseOperationPresenter instance) {
        // Fields are set in the order global setting, data manager, event bus; if a get throws,
        // the later fields stay unset.
        injectGlobalSetting(instance, globalSettingProvider.get());
        injectDataManager(instance, dataManagerProvider.get());
        injectRxEventBus(instance, rxEventBusProvider.get());
    }

    /**
     * Assigns the field directly, so it must be visible from this package; a null argument is
     * stored as given.
     */
    public static void injectGlobalSetting(BaseOperationPresenter instance,
                                           GlobalSetting globalSetting) {
        instance.globalSetting = globalSetting;
    }

    public static void injectDataManager(BaseOperationPresenter instance,
                                         DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    public static void injectRxEventBus(BaseOperationPresenter instance,
                                        RxEventBus rxEventBus) {
        instance.rxEventBus = rxEventBus;
    }
}
