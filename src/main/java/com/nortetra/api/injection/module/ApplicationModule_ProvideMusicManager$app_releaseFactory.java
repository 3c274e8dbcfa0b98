/*
 * Factory for MusicManager that gets the Context from its provider and passes it to the module's
 * provideMusicManager$app_release. get() goes through provideInstance and then the null-checking
 * proxy method. Because nothing is cached here, each get() asks the module for a MusicManager
 * again.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import com.nortetra.api.data.remote.MusicManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMusicManager$app_releaseFactory implements Factory<MusicManager> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    /**
     * Construction only stores references; the Context provider is not touched yet.
     */
    public ApplicationModule_ProvideMusicManager$app_releaseFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public MusicManager get() {
        return provideInstance(module, contextProvider);
    }

    public static MusicManager provideInstance(ApplicationModule module, Provider<Context> contextProvider) {
        // The Context is resolved on each call, right before the module method runs.
        return proxyProvideMusicManager$app_release(module, contextProvider.get());
    }

    public static ApplicationModule_ProvideMusicManager$app_releaseFactory create(ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideMusicManager$app_releaseFactory(module, contextProvider);
    }

    public static MusicManager proxyProvideMusicManager$app_release(ApplicationModule instance, Context context) {
        // A null MusicManager from the module method fails here with a NullPointerException
        // carrying this message.
        return Preconditions.checkNotNull(instance.provideMusicManager$app_release(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
