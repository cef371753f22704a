/*
 * Yields the input object's items member, or null when it is missing; a non-object input throws.
 */
package app.api;

import com.google.gson.JsonElement;

public final class ItemsExtractor implements io.reactivex.functions.Function<JsonElement, JsonElement> {

    public static final ItemsExtractor INSTANCE = new ItemsExtractor();

    @Override
    public final JsonElement apply(JsonElement json) {
        return json.getAsJsonObject().get("items");
    }
}
