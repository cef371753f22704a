/*
 * Turns an emitted config into a thumbnail URL for the stored path and height.
 */
package app.catalog;

import app.model.AppConfig;

public final class ThumbnailUrlBuilder implements io.reactivex.functions.Function {
    public final String path;

    public final int height;

    public ThumbnailUrlBuilder(String filePath, int thumbnailHeight) {
        this.path = filePath;
        this.height = thumbnailHeight;
    }

    public final Object apply(Object obj) {
        // The config key is the prefix. For example, path "/p/1" with height 200 gives key +
        // "/p/1?encoding=png&height=200".
        return ((AppConfig) obj).getKey() + this.path + "?encoding=png&height=" + this.height;
    }
}
