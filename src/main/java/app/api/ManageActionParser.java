/*
 * Picks the action named "manage" from the "actions" array of a JSON reply, returning an empty
 * object when there is none.
 */
package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ManageActionParser implements io.reactivex.functions.Function
{
    public static final ManageActionParser INSTANCE = new ManageActionParser();

    @Override
    public final Object apply(Object jsonElement) {
        JsonArray actions = ((JsonElement) jsonElement).getAsJsonObject().getAsJsonArray("actions");
        for (JsonElement action : actions) {
            JsonObject object = action.getAsJsonObject();
            // The first match wins. Every action checked before a match must carry a string
            // "name", or the lookup throws.
            if ("manage".equals(object.get("name").getAsString())) {
                return object;
            }
        }
        return new JsonObject();
    }
}
