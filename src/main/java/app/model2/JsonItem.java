/*
 * Base for items that carry a timestamp and a Gson JSON payload. Subclasses supply the type and
 * the name.
 */
package app.model2;

import com.google.gson.JsonObject;

public abstract class JsonItem {
    public long timestamp;

    public JsonObject payload;

    public abstract int getType();

    public abstract String getName();
}
