/*
 * Factory for Resources that needs no providers. The module's provideResources takes no arguments,
 * so the value comes from whatever the module already holds, and get() only adds a check that
 * rejects null.
 */
package com.nortetra.api.injection.module;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideResourcesFactory implements Factory<Resources> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideResourcesFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Resources get() {
        return provideInstance(module);
    }

    /**
     * There are no providers to resolve here, so this goes straight to the proxy method.
     */
    public static Resources provideInstance(ApplicationModule module) {
        return proxyProvideResources(module);
    }

    public static ApplicationModule_ProvideResourcesFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideResourcesFactory(module);
    }

    public static Resources proxyProvideResources(ApplicationModule instance) {
        // A null Resources from the module fails here with a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(instance.provideResources(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
