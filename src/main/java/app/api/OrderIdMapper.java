package app.api;

import com.google.gson.JsonElement;

/**
 * Reads the "id" of the object a POST created from its JSON answer.
 */
public final class OrderIdMapper implements io.reactivex.functions.Function<JsonElement, String> {

    public static final OrderIdMapper ID_EXTRACTOR = new OrderIdMapper();

    @Override
    public String apply(JsonElement element) {
        return element.getAsJsonObject().get("id").getAsString();
    }
}
