/*
 * Callable that rebuilds a home feed payload from the app's private files. It reads the main cache
 * file, and the related stories file when that exists. It returns a JSON object with items and
 * relatedStories arrays.
 */
package app.feed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

import app.di2.AppComponent2;
import zip.StreamUtils;

public final class CachedFeedLoader implements Callable {
    public static final CachedFeedLoader INSTANCE = new CachedFeedLoader();

    @Override
    public Object call() throws java.io.IOException {
        Context ctx = AppComponent2.getInstance().appContext;
        // openFileInput throws FileNotFoundException when the main cache is absent, so the call
        // fails rather than yielding an empty feed.
        StringBuilder mainSet = StreamUtils.readToBuilder(ctx.openFileInput("homefeed_cache"));
        File file = ctx.getFileStreamPath("related_stories_cache");
        StringBuilder relatedSet = null;
        if (file != null && file.exists()) {
            relatedSet = StreamUtils.readToBuilder(ctx.openFileInput("related_stories_cache"));
        }
        JsonParser parser = new JsonParser();
        JsonElement mainElement = parser.parse(mainSet.toString());
        JsonObject obj = new JsonObject();
        obj.add("items", mainElement.getAsJsonArray());
        if (relatedSet != null) {
            JsonElement relatedElement = parser.parse(relatedSet.toString());
            obj.add("relatedStories", relatedElement.getAsJsonArray());
        } else {
            // Without the related file, relatedStories is still an empty array, so readers can
            // always read it as an array.
            JsonArray relatedArray = new JsonArray();
            obj.add("relatedStories", relatedArray);
        }
        return obj;
    }
}
