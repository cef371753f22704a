package social;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.model.SizedList;

/**
 * A social profile's follow state as the server reports it: whether the signed-in user follows the
 * profile, and its follower and followed lists, read entry by entry with fillList (empty when the
 * answer has none).
 */
public class FollowerList {
    public boolean following;
    public SizedList<JsonElement> followers = new SizedList<>(0);
    public SizedList<JsonElement> follows = new SizedList<>(0);

    /** Adds every entry of the JSON array to list, in order. */
    public static void fillList(JsonArray array, SizedList<JsonElement> list) {
        for (JsonElement entry : array) {
            list.add(entry);
        }
    }
}
