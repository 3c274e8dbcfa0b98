package com.nortetra.api.glide;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type of the generated API (as Glide's annotation processor makes it for
 * NortetraGlideModule). GlideRequests keeps its default options as a GlideOptions; the typed
 * overrides of the single options are left out, since no caller holds a GlideOptions.
 */
@SuppressWarnings("deprecation")
public final class GlideOptions extends RequestOptions implements Cloneable {

  @Override
  @NonNull
  @CheckResult
  public final GlideOptions apply(@NonNull RequestOptions other) {
    return (GlideOptions) super.apply(other);
  }

  @Override
  @CheckResult
  public final GlideOptions clone() {
    return (GlideOptions) super.clone();
  }
}
