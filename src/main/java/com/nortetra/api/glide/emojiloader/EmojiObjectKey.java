/*
 * Glide cache key that wraps a non-null string. Two keys with equal strings are equal and hash
 * alike for in-memory lookups, and the same string's bytes feed the disk-cache digest, so both
 * caches agree on identity.
 */
package com.nortetra.api.glide.emojiloader;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public class EmojiObjectKey implements Key {
    private final String object;

    public EmojiObjectKey(@NonNull String object) {
        // Rejects null at construction, so equals, hashCode and updateDiskCacheKey never have to
        // handle a null string.
        this.object = Preconditions.checkNotNull(object);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ObjectKey{object=").append(this.object).append('}');
        return builder.toString();
    }

    /**
     * Only another EmojiObjectKey can be equal; any other Key type holding the same string is not.
     */
    public boolean equals(Object other) {
        if (other instanceof EmojiObjectKey) {
            EmojiObjectKey otherKey = (EmojiObjectKey) other;
            return this.object.equals(otherKey.object);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.object.hashCode();
    }

    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses Key's CHARSET so that equal strings always give the same bytes, and therefore the
        // same disk-cache entry.
        messageDigest.update(this.object.toString().getBytes(CHARSET));
    }
}
