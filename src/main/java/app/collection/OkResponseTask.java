/*
 * Callable that returns a freshly built JSON object whose only property is ok set to true; the
 * shared INSTANCE keeps no state.
 */
package app.collection;

import com.google.gson.JsonElement;

import json.JsonUtils;

import java.util.concurrent.Callable;

public final class OkResponseTask implements Callable<JsonElement> {
    public static final OkResponseTask INSTANCE = new OkResponseTask();

    @Override
    public JsonElement call() {
        JsonUtils.Builder builder = new JsonUtils.Builder();
        builder.object.addProperty("ok", Boolean.TRUE);
        return builder.object;
    }
}
