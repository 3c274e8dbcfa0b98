/*
 * Factory that builds ChatUtils by getting the application Context and GlobalSetting from their
 * providers and passing them to ApplicationModule.provideChatUtils. get() goes through
 * provideInstance, which resolves the providers, and then through proxyProvideChatUtils, which
 * rejects a null result. Nothing is cached here: each get() calls the module method again, so any
 * sharing of one instance depends on how this factory is wrapped.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.utils.ChatUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideChatUtilsFactory implements Factory<ChatUtils> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    private final Provider<GlobalSetting> globalSettingProvider;

    /**
     * Only stores the providers; nothing is resolved or built until get() is called.
     */
    public ApplicationModule_ProvideChatUtilsFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.globalSettingProvider = globalSettingProvider;
    }

    @Override
    public ChatUtils get() {
        return provideInstance(module, contextProvider, globalSettingProvider);
    }

    public static ChatUtils provideInstance(ApplicationModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider) {
        // Both providers are resolved at call time, Context first and then GlobalSetting, because
        // Java evaluates arguments left to right.
        return proxyProvideChatUtils(module, contextProvider.get(), globalSettingProvider.get());
    }

    public static ApplicationModule_ProvideChatUtilsFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<GlobalSetting> globalSettingProvider) {
        return new ApplicationModule_ProvideChatUtilsFactory(module, contextProvider, globalSettingProvider);
    }

    public static ChatUtils proxyProvideChatUtils(ApplicationModule instance, Context appContext, GlobalSetting globalSetting) {
        // A null return from the module method fails here with a NullPointerException carrying
        // this message, instead of injecting null into dependents.
        return Preconditions.checkNotNull(instance.provideChatUtils(appContext, globalSetting), "Cannot return null from a non-@Nullable @Provides method");
    }
}
