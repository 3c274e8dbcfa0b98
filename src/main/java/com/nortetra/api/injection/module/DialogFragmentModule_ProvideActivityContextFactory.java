/*
 * Hands Dagger the Activity Context that DialogFragmentModule provides. get() goes through
 * provideInstance to proxyProvideActivityContext, so each call asks the module again and can yield
 * a different Activity if the dialog's Activity has changed.
 */
package com.nortetra.api.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the @ActivityContext Context from DialogFragmentModule: the dialog's Activity at the
 * time of get().
 */
public final class DialogFragmentModule_ProvideActivityContextFactory implements Factory<Context> {
    /**
     * The module is held for the factory's whole life, and nothing is cached from it.
     */
    private final DialogFragmentModule module;

    public DialogFragmentModule_ProvideActivityContextFactory(DialogFragmentModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideInstance(module);
    }

    public static Context provideInstance(DialogFragmentModule module) {
        return proxyProvideActivityContext(module);
    }

    public static DialogFragmentModule_ProvideActivityContextFactory create(DialogFragmentModule module) {
        return new DialogFragmentModule_ProvideActivityContextFactory(module);
    }

    public static Context proxyProvideActivityContext(DialogFragmentModule instance) {
        // If the module returns null, for instance while no Activity is attached, checkNotNull
        // throws a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideActivityContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
