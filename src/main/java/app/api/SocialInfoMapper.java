/*
 * Rx mapper with two shared instances: ITEM_MAPPER (kind 0) parses an article from a JSON object,
 * and SOCIAL_MAPPER (any other kind) builds ContentFlags.
 */
package app.api;

import com.google.gson.JsonElement;
import app.article.xml.ArticleParser;

import json.JsonUtils;
import social.ContentFlags;

public final class SocialInfoMapper implements io.reactivex.functions.Function<JsonElement, Object> {

    public static final SocialInfoMapper ITEM_MAPPER = new SocialInfoMapper(0);
    public static final SocialInfoMapper SOCIAL_MAPPER = new SocialInfoMapper(1);

    public final int kind;

    public SocialInfoMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(JsonElement json) {
        switch (kind) {
            case 0:
                return ArticleParser.parseArticle(json.getAsJsonObject());
            default:
                // The flags come from the SocialInfo member, while isFollowing is read from the
                // UserFollowers.IsFollowing path of the whole input, not of SocialInfo.
                JsonElement itemObj = json.getAsJsonObject().get("SocialInfo");
                ContentFlags contentFlags = new ContentFlags(itemObj);
                contentFlags.isFollowing = JsonUtils.getBoolean(json, "UserFollowers.IsFollowing");
                return contentFlags;
        }
    }
}
