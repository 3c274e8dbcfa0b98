/*
 * Holds one WallpapersAdapter provider and, on each injectMembers call, asks it for an adapter and
 * stores that in the fragment; the constructor and create only keep the provider.
 */
package com.nortetra.api.ui.screens.main.fragments.wallpapers;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the fragment's wallpapersAdapter field directly, so the field must stay reachable from
 * this package.
 */
public final class WallpaperFragment_MembersInjector implements MembersInjector<WallpaperFragment> {
  private final Provider<WallpapersAdapter> wallpapersAdapterProvider;

  public WallpaperFragment_MembersInjector(Provider<WallpapersAdapter> wallpapersAdapterProvider) {
    this.wallpapersAdapterProvider = wallpapersAdapterProvider;
  }

  public static MembersInjector<WallpaperFragment> create(
      Provider<WallpapersAdapter> wallpapersAdapterProvider) {
    return new WallpaperFragment_MembersInjector(wallpapersAdapterProvider);
  }

  @Override
  public void injectMembers(WallpaperFragment instance) {
    // get() runs once per injection, so whether two fragments share an adapter depends on the
    // provider bound here.
    injectWallpapersAdapter(instance, wallpapersAdapterProvider.get());
  }

  public static void injectWallpapersAdapter(WallpaperFragment instance,
      WallpapersAdapter wallpapersAdapter) {
    instance.wallpapersAdapter = wallpapersAdapter;
  }
}
