/*
 * Produces MessageAttachmentAdapter objects from a Context provider; get() goes through the static
 * provideInstance, which obtains a Context and invokes the adapter constructor on each call.
 * Because nothing is retained, every get() returns a new adapter.
 */
package com.nortetra.api.ui.screens.main.fragments.messageattachment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageAttachmentAdapter_Factory implements Factory<MessageAttachmentAdapter> {
  private final Provider<Context> contextProvider;

  public MessageAttachmentAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MessageAttachmentAdapter get() {
    return provideInstance(contextProvider);
  }

  /**
   * The Context is fetched per call, so the provider is not consulted until an adapter is
   * requested.
   */
  public static MessageAttachmentAdapter provideInstance(Provider<Context> contextProvider) {
    return new MessageAttachmentAdapter(contextProvider.get());
  }

  public static MessageAttachmentAdapter_Factory create(Provider<Context> contextProvider) {
    return new MessageAttachmentAdapter_Factory(contextProvider);
  }

  /**
   * Builds from an explicit Context and bypasses the provider.
   */
  public static MessageAttachmentAdapter newMessageAttachmentAdapter(Context context) {
    return new MessageAttachmentAdapter(context);
  }
}
