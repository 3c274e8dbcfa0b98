/*
 * Sets the dataManager and globalSetting fields of a NortetraFirebaseInstanceIDService from two
 * Providers. create only stores the providers in a new injector. Each injectMembers call then asks
 * each provider for a value and passes it to a static setter that assigns the field directly. The
 * setters can also be called on their own to set a single field.
 */
package com.nortetra.api.services.messages;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NortetraFirebaseInstanceIDService_MembersInjector
		implements MembersInjector<NortetraFirebaseInstanceIDService> {
	private final Provider<DataManager> dataManagerProvider;

	private final Provider<GlobalSetting> globalSettingProvider;

	public NortetraFirebaseInstanceIDService_MembersInjector(
			Provider<DataManager> dataManagerProvider,
			Provider<GlobalSetting> globalSettingProvider) {
		this.dataManagerProvider = dataManagerProvider;
		this.globalSettingProvider = globalSettingProvider;
	}

	public static MembersInjector<NortetraFirebaseInstanceIDService> create(
			Provider<DataManager> dataManagerProvider,
			Provider<GlobalSetting> globalSettingProvider) {
		return new NortetraFirebaseInstanceIDService_MembersInjector(
				dataManagerProvider, globalSettingProvider);
	}

	@Override
	public void injectMembers(NortetraFirebaseInstanceIDService instance) {
		// Each call fetches fresh values from the providers, which may or may not be new objects,
		// and any null returned is stored as is.
		injectDataManager(instance, dataManagerProvider.get());
		injectGlobalSetting(instance, globalSettingProvider.get());
	}

	public static void injectDataManager(NortetraFirebaseInstanceIDService instance,
			DataManager dataManager) {
		instance.dataManager = dataManager;
	}

	public static void injectGlobalSetting(
			NortetraFirebaseInstanceIDService instance, GlobalSetting globalSetting) {
		instance.globalSetting = globalSetting;
	}
}
