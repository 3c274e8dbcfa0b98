/*
 * Sets six fields of a NortetraFirebaseMessagingService (data manager, global setting, Gson, sound
 * helper, chats-and-messages service and Application) from Providers held by the injector. create
 * and the constructor only keep the providers and take them in the same order. Nothing is fetched
 * until injectMembers runs. It then calls get() on each provider and passes each result to a
 * matching static setter, which assigns the service's field directly. Because the setters touch
 * the fields directly, those fields must be visible from this package.
 */
package com.nortetra.api.services.messages;

import android.app.Application;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.SoundHelper;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.services.ChatsAndMessagesService;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NortetraFirebaseMessagingService_MembersInjector
		implements MembersInjector<NortetraFirebaseMessagingService> {
	/**
	 * Each provider is held for the injector's lifetime and asked for a value only inside
	 * injectMembers.
	 */
	private final Provider<DataManager> dataManagerProvider;

	private final Provider<GlobalSetting> globalSettingProvider;

	private final Provider<Gson> gsonProvider;

	private final Provider<SoundHelper> soundHelperProvider;

	private final Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider;

	private final Provider<Application> appProvider;

	public NortetraFirebaseMessagingService_MembersInjector(
			Provider<DataManager> dataManagerProvider,
			Provider<GlobalSetting> globalSettingProvider, Provider<Gson> gsonProvider,
			Provider<SoundHelper> soundHelperProvider,
			Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider,
			Provider<Application> appProvider) {
		this.dataManagerProvider = dataManagerProvider;
		this.globalSettingProvider = globalSettingProvider;
		this.gsonProvider = gsonProvider;
		this.soundHelperProvider = soundHelperProvider;
		this.chatsAndMessagesServiceProvider = chatsAndMessagesServiceProvider;
		this.appProvider = appProvider;
	}

	/**
	 * Takes the same six providers as the constructor, in the same order, and calls nothing on
	 * them.
	 */
	public static MembersInjector<NortetraFirebaseMessagingService> create(
			Provider<DataManager> dataManagerProvider,
			Provider<GlobalSetting> globalSettingProvider, Provider<Gson> gsonProvider,
			Provider<SoundHelper> soundHelperProvider,
			Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider,
			Provider<Application> appProvider) {
		return new NortetraFirebaseMessagingService_MembersInjector(dataManagerProvider,
				globalSettingProvider, gsonProvider, soundHelperProvider,
				chatsAndMessagesServiceProvider, appProvider);
	}

	@Override
	public void injectMembers(NortetraFirebaseMessagingService instance) {
		// The providers are called one after another in this order, dataManager first and app
		// last, so any side effects of get() happen in that order. If a get() throws, the fields
		// after it stay unset.
		injectDataManager(instance, dataManagerProvider.get());
		injectGlobalSetting(instance, globalSettingProvider.get());
		injectGson(instance, gsonProvider.get());
		injectSoundHelper(instance, soundHelperProvider.get());
		injectChatsAndMessagesService(instance, chatsAndMessagesServiceProvider.get());
		injectApp(instance, appProvider.get());
	}

	/**
	 * Each setter is static so a single field can be set without the providers. The value is
	 * stored without a null check.
	 */
	public static void injectDataManager(NortetraFirebaseMessagingService instance,
			DataManager dataManager) {
		instance.dataManager = dataManager;
	}

	public static void injectGlobalSetting(NortetraFirebaseMessagingService instance,
			GlobalSetting globalSetting) {
		instance.globalSetting = globalSetting;
	}

	public static void injectGson(NortetraFirebaseMessagingService instance,
			Gson gson) {
		instance.gson = gson;
	}

	public static void injectSoundHelper(NortetraFirebaseMessagingService instance,
			SoundHelper soundHelper) {
		instance.soundHelper = soundHelper;
	}

	public static void injectChatsAndMessagesService(
			NortetraFirebaseMessagingService instance, ChatsAndMessagesService chatsAndMessagesService) {
		instance.chatsAndMessagesService = chatsAndMessagesService;
	}

	public static void injectApp(NortetraFirebaseMessagingService instance,
			Application app) {
		instance.app = app;
	}
}
