/*
 * Request manager that narrows every result of Glide's RequestManager to the app's GlideRequest
 * type, so callers can chain GlideRequest methods without casting. Each as, load and download
 * method calls the superclass and casts the builder it returns. The casts hold because the
 * overridden as() is the factory that creates request builders, and the superclass's typed methods
 * obtain their builders from it. Options stored as defaults pass through setRequestOptions, which
 * turns them into GlideOptions before the superclass keeps them.
 */
package com.nortetra.api.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Deprecation is suppressed for the URL overload, and "unused" for overrides that may have no
 * caller.
 */
@SuppressWarnings({"deprecation", "unused"})
public class GlideRequests extends RequestManager {
    // Hands everything to RequestManager, which ties the start, pause and clearing of its requests
    // to the given lifecycle and request-manager tree.
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Every typed request path ends here, so returning a GlideRequest is what keeps the casts in
    // the methods below from failing; glide and context are the superclass's fields.
    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    // Merges the given options into the current defaults; the override exists only so the return
    // type stays GlideRequests for chaining.
    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    // Replaces the defaults instead of merging them; the options end up stored through
    // setRequestOptions below.
    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }


    // The cast succeeds because the superclass builds its Bitmap request by calling as(), which
    // returns a GlideRequest; the same holds for asGif and asDrawable.
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    // Each load overload first selects the Drawable request type and then sets the given model on
    // it, which is why all of them return GlideRequest<Drawable>.
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    // The id may name either a raw or a drawable resource, as the two annotations allow.
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    // Unlike the other overloads this one carries no @NonNull, since only the superclass's
    // deprecated signature is kept.
    @Deprecated
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Catch-all for model types with no dedicated overload; which loader handles the object
        // depends on the model loaders registered with Glide.
        return (GlideRequest<Drawable>) super.load(model);
    }

    // File-typed request for fetching the data itself rather than decoding it into an image;
    // download(model) below sets the model in the same call.
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    // An options object that is already a GlideOptions is stored as it is. Any other
    // RequestOptions is applied onto a fresh GlideOptions, so the stored defaults always have the
    // app's options type. For example, passing a plain RequestOptions set to center-crop stores a
    // new GlideOptions that also carries center-crop.
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
