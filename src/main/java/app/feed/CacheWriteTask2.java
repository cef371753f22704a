/*
 * Callable that passes a JSON item array to the feed's notifyChunk with direction 1 and feed type
 * 0, then returns the same array.
 */
package app.feed;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class CacheWriteTask2 implements Callable<JsonArray> {

    public final BaseFeed2 feed;
    public final JsonArray items;

    public CacheWriteTask2(BaseFeed2 feed, JsonArray items) {

        this.feed = feed;
        this.items = items;
    }

    @Override
    public final JsonArray call() {
        feed.notifyChunk(items, 1, 0);
        return items;
    }
}
