package social;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.model.SizedList;

/**
 * A social profile's follow state as the server reports it: whether the signed-in user follows the
 * profile; the follower and followed lists are read entry by entry with fillList.
 */
public class FollowerList {
    public boolean following;

    /** Adds every entry of the JSON array to list, in order. */
    public static void fillList(JsonArray array, SizedList<JsonElement> list) {
        for (JsonElement entry : array) {
            list.add(entry);
        }
    }
}
