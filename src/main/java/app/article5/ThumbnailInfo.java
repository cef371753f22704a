package app.article5;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * Reads a thumbnail's size and URLs from a JSON object. Each field is requested under two key
 * spellings, with -1 for missing sizes and null for missing strings.
 */
public final class ThumbnailInfo {

    public ThumbnailInfo(JsonObject jsonObject) {
        this.width = JsonUtils.getInt(jsonObject, -1, "Width", "width");
        this.height = JsonUtils.getInt(jsonObject, -1, "Height", "height");
        JsonUtils.getString(jsonObject, null, "Title", "caption");
        this.url = JsonUtils.getString(jsonObject, null, "Url", "url");
        this.thumbnailUrl = JsonUtils.getString(jsonObject, null, "ThumbnailUrl", "thumbnail");
    }

    public final int height;
    public final String url;
    public final String thumbnailUrl;
    public final int width;
}
