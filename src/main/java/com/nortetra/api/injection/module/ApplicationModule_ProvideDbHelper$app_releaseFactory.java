/*
 * Factory for DbHelper. It resolves Context, GlobalSetting, Gson and ChatUtils from their
 * providers and passes them to the module's provideDbHelper$app_release, using that method name as
 * it stands. get(), provideInstance and proxyProvideDbHelper$app_release form one chain, from
 * resolving the providers through calling the module to checking for null. Each get() builds
 * through the module again.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.utils.ChatUtils;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDbHelper$app_releaseFactory implements Factory<DbHelper> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    private final Provider<GlobalSetting> globalSettingProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<ChatUtils> chatUtilsProvider;

    /**
     * Stores the four providers and the module without resolving them, so building the factory
     * creates no database helper.
     */
    public ApplicationModule_ProvideDbHelper$app_releaseFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider, Provider<Gson> gsonProvider, Provider<ChatUtils> chatUtilsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.globalSettingProvider = globalSettingProvider;
        this.gsonProvider = gsonProvider;
        this.chatUtilsProvider = chatUtilsProvider;
    }

    @Override
    public DbHelper get() {
        return provideInstance(module, contextProvider, globalSettingProvider, gsonProvider, chatUtilsProvider);
    }

    public static DbHelper provideInstance(ApplicationModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider, Provider<Gson> gsonProvider, Provider<ChatUtils> chatUtilsProvider) {
        // Resolves the providers left to right, in the order Context, GlobalSetting, Gson,
        // ChatUtils; asking for ChatUtils may in turn resolve its own Context and GlobalSetting.
        return proxyProvideDbHelper$app_release(module, contextProvider.get(), globalSettingProvider.get(), gsonProvider.get(), chatUtilsProvider.get());
    }

    public static ApplicationModule_ProvideDbHelper$app_releaseFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider, Provider<Gson> gsonProvider, Provider<ChatUtils> chatUtilsProvider) {
        // Static counterpart of the constructor, taking the same arguments in the same order.
        return new ApplicationModule_ProvideDbHelper$app_releaseFactory(module, contextProvider, globalSettingProvider, gsonProvider, chatUtilsProvider);
    }

    public static DbHelper proxyProvideDbHelper$app_release(ApplicationModule instance, Context context, GlobalSetting globalSetting, Gson gson, ChatUtils chatUtils) {
        // A null DbHelper from the module method fails here with a NullPointerException carrying
        // this message.
        return Preconditions.checkNotNull(instance.provideDbHelper$app_release(context, globalSetting, gson, chatUtils), "Cannot return null from a non-@Nullable @Provides method");
    }
}
