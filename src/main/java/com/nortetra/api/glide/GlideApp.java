package com.nortetra.api.glide;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * The entry of the generated API: the same as {@link Glide}, but typed with GlideRequests. Any
 * Glide.with() call gets a GlideRequests too, through GeneratedRequestManagerFactory.
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static Glide get(@NonNull Context context) {
    return Glide.get(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) Glide.with(view);
  }
}
