/*
 * Hands Dagger the Context from ActivityModule. Both get() and the static provideInstance lead to
 * proxyProvideContext, which asks the module afresh on each call and keeps nothing.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the @ActivityContext Context (the Activity itself) from ActivityModule.
 */
public final class ActivityModule_ProvideContextFactory implements Factory<Context> {
    private final ActivityModule module;

    public ActivityModule_ProvideContextFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideInstance(module);
    }

    public static Context provideInstance(ActivityModule module) {
        return proxyProvideContext(module);
    }

    /**
     * Same as calling the constructor; the component can use either one.
     */
    public static ActivityModule_ProvideContextFactory create(ActivityModule module) {
        return new ActivityModule_ProvideContextFactory(module);
    }

    public static Context proxyProvideContext(ActivityModule instance) {
        // A null from provideContext becomes a NullPointerException with this message instead of
        // reaching an injected field.
        return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
