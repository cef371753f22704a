/*
 * Glide URL whose request string is built from the model id and size, while its cache key is built
 * from "thumbnail" and the size, so Glide's caching uses the thumbnail key.
 */
package app.glide;

import java.util.Objects;

import strings.ResourceKeys;

import com.bumptech.glide.load.model.GlideUrl;

public final class ThumbnailKey extends GlideUrl {

    //region Fields

    public String thumbnailKey;

    //endregion

    //region Factory Methods

    public static GlideUrl create(String modelId, String size) {
        return new ThumbnailKey(
                ResourceKeys.concat(modelId, size),
                ResourceKeys.concat("thumbnail", size));
    }

    public ThumbnailKey(String signature, String thumbnailKey) {
        super(signature);
        this.thumbnailKey = thumbnailKey;
    }

    //endregion

    //region Overrides

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        if (!super.equals(obj)) return false;

        ThumbnailKey that = (ThumbnailKey) obj;

        // Two keys are equal only when GlideUrl's own equality holds and their thumbnail keys
        // match; hashCode mixes the same two parts.
        return Objects.equals(thumbnailKey, that.thumbnailKey);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), thumbnailKey);
    }

    @Override
    public final String toString() {
        // Returns the key built from the model id and size, not the thumbnail key that getCacheKey
        // returns.
        return super.getCacheKey();
    }

    //endregion

    //region Public Methods

    @Override
    public final String getCacheKey() {
        return thumbnailKey;
    }

    //endregion
}
