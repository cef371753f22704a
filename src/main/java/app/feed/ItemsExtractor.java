/*
 * Callable that sets the HomeFeed's itemsLoaded flag and then returns the items array of the given
 * JSON object. A missing items key makes the call throw after the flag is already set.
 */
package app.feed;

import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

public final class ItemsExtractor implements Callable {
    public final HomeFeed repository;
    public final JsonElement element;

    public ItemsExtractor(HomeFeed repository, JsonElement element) {
        this.repository = repository;
        this.element = element;
    }

    @Override
    public Object call() {
        repository.itemsLoaded = true;
        return element.getAsJsonObject().get("items").getAsJsonArray();
    }
}
