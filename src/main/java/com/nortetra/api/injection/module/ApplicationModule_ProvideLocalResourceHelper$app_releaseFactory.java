/*
 * Factory for LocalResourceHelper that resolves the Context provider and passes it to the module's
 * provideLocalResourceHelper$app_release. get() delegates to provideInstance, and from there to
 * the proxy method, which turns a null result into a NullPointerException. No instance is cached,
 * so each get() asks the module for a new helper.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.local.localresourse.LocalResourceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLocalResourceHelper$app_releaseFactory implements Factory<LocalResourceHelper> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    /**
     * Only stores the module and the provider, so no helper is created until get() is called.
     */
    public ApplicationModule_ProvideLocalResourceHelper$app_releaseFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public LocalResourceHelper get() {
        return provideInstance(module, contextProvider);
    }

    public static LocalResourceHelper provideInstance(ApplicationModule module, Provider<Context> contextProvider) {
        // The provider is resolved at call time, so the Context that is used is whatever the
        // provider returns at that moment.
        return proxyProvideLocalResourceHelper$app_release(module, contextProvider.get());
    }

    public static ApplicationModule_ProvideLocalResourceHelper$app_releaseFactory create(ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideLocalResourceHelper$app_releaseFactory(module, contextProvider);
    }

    public static LocalResourceHelper proxyProvideLocalResourceHelper$app_release(ApplicationModule instance, Context context) {
        // A null LocalResourceHelper from the module method fails here with a NullPointerException
        // carrying this message.
        return Preconditions.checkNotNull(instance.provideLocalResourceHelper$app_release(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
