/*
 * Fills the globalSetting field of a GlideUrlFetcher that already exists, taking the value from a
 * provider. injectMembers asks the provider for a value on every call, and the static
 * injectGlobalSetting sets the field directly from a value the caller already holds.
 */
package com.nortetra.api.glide;

import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GlideUrlFetcher_MembersInjector implements MembersInjector<GlideUrlFetcher> {
    private final Provider<GlobalSetting> globalSettingProvider;

    public GlideUrlFetcher_MembersInjector(Provider<GlobalSetting> globalSettingProvider) {
        this.globalSettingProvider = globalSettingProvider;
    }

    public static MembersInjector<GlideUrlFetcher> create(Provider<GlobalSetting> globalSettingProvider) {
        return new GlideUrlFetcher_MembersInjector(globalSettingProvider);
    }

    @Override
    public void injectMembers(GlideUrlFetcher instance) {
        // The provider is asked for a value on every injection, so whether fetchers share one
        // GlobalSetting depends on how that provider is scoped.
        injectGlobalSetting(instance, globalSettingProvider.get());
    }

    public static void injectGlobalSetting(GlideUrlFetcher instance, GlobalSetting globalSetting) {
        // Assigns the field directly, which requires it to be visible from this package.
        instance.globalSetting = globalSetting;
    }
}
