package app.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * What a feed article's context tells about the reader: the comment shown with the article (the
 * reader's own or another reader's) and whether the reader has voted on it.
 */
public class SocialInfo {
    public Comment myComment;
    public Comment randomComment;
    public boolean voted;

    public SocialInfo() {
    }

    /** Reads the SocialInfo object of a feed article: MyComment, RandomComment and Voted, keys in either case. */
    public SocialInfo(JsonElement json) {
        JsonObject my = JsonUtils.getJsonObject(json, "MyComment", "myComment");
        JsonObject random = JsonUtils.getJsonObject(json, "RandomComment", "randomComment");
        myComment = my != null ? new Comment(my) : null;
        randomComment = random != null ? new Comment(random) : null;
        voted = JsonUtils.getBoolean(json, "Voted") || JsonUtils.getBoolean(json, "voted");
    }
}
