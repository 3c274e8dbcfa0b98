/*
 * Gives an existing ShareMessageDialog its ShareMessageAdapter by writing the shareMessageAdapter
 * field. ShareMessageAdapter_Factory in this package implements a provider of this type and builds
 * each adapter from a Context. Any such provider can be passed to create.
 */
package com.nortetra.api.ui.screens.main.dialogs.sharemessage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareMessageDialog_MembersInjector implements MembersInjector<ShareMessageDialog> {
  private final Provider<ShareMessageAdapter> shareMessageAdapterProvider;

  public ShareMessageDialog_MembersInjector(Provider<ShareMessageAdapter> shareMessageAdapterProvider) {  
    this.shareMessageAdapterProvider = shareMessageAdapterProvider;
  }

  public static MembersInjector<ShareMessageDialog> create(Provider<ShareMessageAdapter> shareMessageAdapterProvider) {  
      return new ShareMessageDialog_MembersInjector(shareMessageAdapterProvider);
  }

  @Override
  public void injectMembers(ShareMessageDialog instance) {  
    // One adapter is requested per call, at injection time rather than construction time.
    injectShareMessageAdapter(instance, shareMessageAdapterProvider.get());
  }
  
  public static void injectShareMessageAdapter(ShareMessageDialog instance, ShareMessageAdapter shareMessageAdapter) {
    instance.shareMessageAdapter = shareMessageAdapter;
  }

}
