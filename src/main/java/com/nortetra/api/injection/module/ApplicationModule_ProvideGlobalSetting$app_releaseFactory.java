/*
 * Factory for GlobalSetting that resolves only the Context provider and passes the value to the
 * module's provideGlobalSetting$app_release. get() routes through provideInstance and then the
 * null-checking proxy method. Several other factories in this package take GlobalSetting through a
 * provider, so whether they share one instance depends on how this factory is scoped, because it
 * creates a new one on every call.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.local.GlobalSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGlobalSetting$app_releaseFactory implements Factory<GlobalSetting> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideGlobalSetting$app_releaseFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public GlobalSetting get() {
        return provideInstance(module, contextProvider);
    }

    public static GlobalSetting provideInstance(ApplicationModule module, Provider<Context> contextProvider) {
        // The Context is resolved on each call, not when the factory is constructed.
        return proxyProvideGlobalSetting$app_release(module, contextProvider.get());
    }

    public static ApplicationModule_ProvideGlobalSetting$app_releaseFactory create(ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideGlobalSetting$app_releaseFactory(module, contextProvider);
    }

    public static GlobalSetting proxyProvideGlobalSetting$app_release(ApplicationModule instance, Context context) {
        // A null GlobalSetting from the module method fails here with a NullPointerException
        // carrying this message.
        return Preconditions.checkNotNull(instance.provideGlobalSetting$app_release(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
