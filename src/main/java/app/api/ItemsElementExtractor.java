/*
 * Returns the items member of a JSON object, or null when it is absent; a non-object input throws
 * IllegalStateException.
 */
package app.api;

import com.google.gson.JsonElement;

public final class ItemsElementExtractor implements io.reactivex.functions.Function<JsonElement, JsonElement> {

    public static final ItemsElementExtractor INSTANCE = new ItemsElementExtractor();

    @Override
    public final JsonElement apply(JsonElement json) {
        return json.getAsJsonObject().get("items");
    }
}
