/*
 * Supplies eight dependencies to an existing ChatPresenter: a DataManager, the
 * ChatsAndMessagesService, a GlobalSetting, the RxEventBus, a SoundHelper, a Gson instance,
 * Resources and the Application. The constructor and create take the eight providers in that same
 * order and keep them in final fields. injectMembers pulls one value from each provider in that
 * order and writes it through a static setter per field. The setters do nothing but assign, so
 * code that already holds a dependency can set a single field without providers.
 */
package com.nortetra.api.ui.screens.main.fragments.chat;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.SoundHelper;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.services.ChatsAndMessagesService;
import com.nortetra.api.rxbus.RxEventBus;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatPresenter_MembersInjector implements MembersInjector<ChatPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    private final Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider;

    private final Provider<GlobalSetting> globalSettingProvider;

    private final Provider<RxEventBus> rxEventBusProvider;

    private final Provider<SoundHelper> soundHelperProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Resources> resourcesProvider;

    private final Provider<Application> appProvider;

    /**
     * The parameter order must match create and the field list; every argument has a distinct type
     * parameter, so a mix-up fails to compile instead of wiring the wrong object.
     */
    public ChatPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
                                         Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider,
                                         Provider<GlobalSetting> globalSettingProvider,
                                         Provider<RxEventBus> rxEventBusProvider,
                                         Provider<SoundHelper> soundHelperProvider,
                                         Provider<Gson> gsonProvider,
                                         Provider<Resources> resourcesProvider,
                                         Provider<Application> appProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.chatsAndMessagesServiceProvider = chatsAndMessagesServiceProvider;
        this.globalSettingProvider = globalSettingProvider;
        this.rxEventBusProvider = rxEventBusProvider;
        this.soundHelperProvider = soundHelperProvider;
        this.gsonProvider = gsonProvider;
        this.resourcesProvider = resourcesProvider;
        this.appProvider = appProvider;
    }

    public static MembersInjector<ChatPresenter> create(
            Provider<DataManager> dataManagerProvider,
            Provider<ChatsAndMessagesService> chatsAndMessagesServiceProvider,
            Provider<GlobalSetting> globalSettingProvider,
            Provider<RxEventBus> rxEventBusProvider,
            Provider<SoundHelper> soundHelperProvider,
            Provider<Gson> gsonProvider,
            Provider<Resources> resourcesProvider,
            Provider<Application> appProvider) {
        return new ChatPresenter_MembersInjector(
                dataManagerProvider,
                chatsAndMessagesServiceProvider,
                globalSettingProvider,
                rxEventBusProvider,
                soundHelperProvider,
                gsonProvider,
                resourcesProvider,
                appProvider
        );
    }

    /**
     * Each call asks every provider again, so injecting the same presenter a second time may swap
     * in new objects unless the providers return shared ones.
     */
    @Override
    public void injectMembers(ChatPresenter instance) {
        // If any provider throws, the fields after it keep their previous values, so a failed
        // injection can leave the presenter only partly filled.
        injectDataManager(instance, dataManagerProvider.get());
        injectChatsAndMessagesService(instance, chatsAndMessagesServiceProvider.get());
        injectGlobalSetting(instance, globalSettingProvider.get());
        injectRxEventBus(instance, rxEventBusProvider.get());
        injectSoundHelper(instance, soundHelperProvider.get());
        injectGson(instance, gsonProvider.get());
        injectResources(instance, resourcesProvider.get());
        injectApp(instance, appProvider.get());
    }

    public static void injectDataManager(ChatPresenter instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }


    /**
     * Fields are written directly, so they cannot be private in ChatPresenter, and a null argument
     * is stored as given.
     */
    public static void injectChatsAndMessagesService(ChatPresenter instance, ChatsAndMessagesService chatsAndMessagesService) {
        instance.chatsAndMessagesService = chatsAndMessagesService;
    }

    public static void injectGlobalSetting(ChatPresenter instance, GlobalSetting globalSetting) {
        instance.globalSetting = globalSetting;
    }

    public static void injectRxEventBus(ChatPresenter instance, RxEventBus rxEventBus) {
        instance.rxEventBus = rxEventBus;
    }

    public static void injectSoundHelper(ChatPresenter instance, SoundHelper soundHelper) {
        instance.soundHelper = soundHelper;
    }

    public static void injectGson(ChatPresenter instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectResources(ChatPresenter instance, Resources resources) {
        instance.resources = resources;
    }

    /**
     * app comes last in the injection order, so it is set only after all seven earlier providers
     * have succeeded.
     */
    public static void injectApp(ChatPresenter instance, Application app) {
        instance.app = app;
    }
}
