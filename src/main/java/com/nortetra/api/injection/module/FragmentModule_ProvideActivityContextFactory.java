/*
 * Hands Dagger the Activity Context that FragmentModule provides. Each get() runs provideInstance
 * and then proxyProvideActivityContext, which calls the module afresh and stores nothing.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the @ActivityContext Context from FragmentModule: the fragment's Activity at the time
 * of get().
 */
public final class FragmentModule_ProvideActivityContextFactory implements Factory<Context> {
    private final FragmentModule module;

    public FragmentModule_ProvideActivityContextFactory(FragmentModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideInstance(module);
    }

    public static Context provideInstance(FragmentModule module) {
        return proxyProvideActivityContext(module);
    }

    /**
     * Builds the same factory as the constructor does.
     */
    public static FragmentModule_ProvideActivityContextFactory create(FragmentModule module) {
        return new FragmentModule_ProvideActivityContextFactory(module);
    }

    public static Context proxyProvideActivityContext(FragmentModule instance) {
        // A null from provideActivityContext, as when the fragment is detached, ends in a
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideActivityContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
