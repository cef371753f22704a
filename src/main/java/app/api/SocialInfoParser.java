/*
 * Builds a FollowerList from the "info" object of a social profile reply: whether the profile is
 * followed, plus the followers and follows lists when present.
 */
package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.model.SizedList;

import json.JsonUtils;

import social.FollowerList;

public final class SocialInfoParser implements io.reactivex.functions.Function {
    public static final SocialInfoParser INSTANCE = new SocialInfoParser();

    @Override
    public final Object apply(Object jsonElement) {
        JsonElement json = ((JsonElement) jsonElement).getAsJsonObject().get("info");
        FollowerList followerList2 = new FollowerList();
        followerList2.following = JsonUtils.getBoolean(json, "IsFollowing");
        JsonArray jsonArray = JsonUtils.getJsonArray(json, "Followers");
        // A list is created and filled only when its array is present, sized to that array.
        // Otherwise that field is not assigned here.
        if (jsonArray != null) {
            FollowerList.fillList(jsonArray, followerList2.followers = new SizedList<>(jsonArray.size()));
        }
        JsonArray jsonArray2 = JsonUtils.getJsonArray(json, "Follows");
        if (jsonArray2 != null) {
            FollowerList.fillList(jsonArray2, followerList2.follows = new SizedList<>(jsonArray2.size()));
        }
        return followerList2;
    }
}
