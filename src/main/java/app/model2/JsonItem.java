package app.model2;

import com.google.gson.JsonObject;

public abstract class JsonItem {
    public long timestamp;

    public JsonObject json;

    public abstract int getVersion();

    public abstract String getName();
}
