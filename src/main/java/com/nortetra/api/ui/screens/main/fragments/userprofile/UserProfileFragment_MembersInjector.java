/*
 * Places a UserProfileAdapter into the userProfileAdapter field of a UserProfileFragment that
 * already exists. injectMembers obtains the adapter from the provider saved at construction and
 * forwards it to the static setter.
 */
package com.nortetra.api.ui.screens.main.fragments.userprofile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserProfileFragment_MembersInjector implements MembersInjector<UserProfileFragment> {
  private final Provider<UserProfileAdapter> userProfileAdapterProvider;

  public UserProfileFragment_MembersInjector(
      Provider<UserProfileAdapter> userProfileAdapterProvider) {
    this.userProfileAdapterProvider = userProfileAdapterProvider;
  }

  public static MembersInjector<UserProfileFragment> create(
      Provider<UserProfileAdapter> userProfileAdapterProvider) {
    return new UserProfileFragment_MembersInjector(userProfileAdapterProvider);
  }

  @Override
  public void injectMembers(UserProfileFragment instance) {
    injectUserProfileAdapter(instance, userProfileAdapterProvider.get());
  }

  public static void injectUserProfileAdapter(UserProfileFragment instance,
      UserProfileAdapter userProfileAdapter) {
    // The field is written directly from this class, so it must stay non-private within the
    // package. No null check is made, and any adapter set earlier is replaced.
    instance.userProfileAdapter = userProfileAdapter;
  }
}
