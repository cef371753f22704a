package app.feed2;

import com.google.gson.JsonObject;

import json.JsonUtils;

/** A feed block of tasks for the reader, kept as the block's JSON with its feed token. */
public final class TasksFeedItem implements FeedItem {

    public final JsonObject json;

    public TasksFeedItem(JsonObject json) {
        this.json = json;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getType() {
        return TYPE_TASKS;
    }

    @Override
    public String getToken() {
        return JsonUtils.optString(json, "token");
    }
}
