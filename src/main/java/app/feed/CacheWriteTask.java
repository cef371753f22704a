/*
 * Callable that reports the given items to the HomeFeed as a chunk at the stored index, with a
 * third argument of 0. It then returns the same array.
 */
package app.feed;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class CacheWriteTask implements Callable {
    public final HomeFeed store;
    public final JsonArray items;
    public final int index;

    public CacheWriteTask(HomeFeed store, JsonArray items, int index) {
        this.store = store;
        this.items = items;
        this.index = index;
    }

    @Override
    public Object call() {
        store.notifyChunk(items, index, 0);
        return items;
    }
}
