/*
 * Describes one analytics profile: its id, tracker id, tracker type, version and a map from event
 * names to patterns. The nested parser builds a profile from JSON whose keys may come in different
 * letter cases, filling each field from the first spelling found.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.HashMap;

import json.JsonUtils;

public final class AnalyticsProfile {
    @Expose
    public String id;
    @Expose
    public String trackerID;
    @Expose
    public int type;
    @Expose
    public long version;
    @Expose
    public ProfileConfig config;

    /**
     * Maps each event name to its pattern; when a name repeats, the last pattern read is kept.
     */
    public static final class ProfileConfig {
        @Expose
        public HashMap<String, String> events = new HashMap<>();
    }

    public static final class AnalyticsProfileParser {
        public static AnalyticsProfile parse(JsonElement json) {
            AnalyticsProfile profile = new AnalyticsProfile();
            JsonObject o = json.getAsJsonObject();

            // Each lookup passes a default, -1 for type and null for the two ids, followed by the
            // key spellings to try.
            profile.type = JsonUtils.getInt(o, -1, "type", "Type", "trackerType");
            profile.id = JsonUtils.getString(o, null, "id", "Id");
            profile.trackerID = JsonUtils.getString(o, null, "trackerId", "TrackerId");

            // First key holding a value other than -1 wins, otherwise 0
            long version = 0L;
            for (String key : new String[]{"version", "Version"}) {
                JsonElement versionEl = JsonUtils.getElement(o, key);
                // A version that is not a number makes getAsLong throw and fails the whole parse.
                // For example, {"version": -1, "Version": 4} gives 4, and with neither key the
                // version is 0.
                long value = versionEl != null ? versionEl.getAsLong() : -1L;
                if (value != -1L) {
                    version = value;
                    break;
                }
            }
            profile.version = version;

            JsonElement config = JsonUtils.findElement(o, "Config", "config");
            if (config != null) {
                // Fails if the config element is not a JSON object.
                JsonObject configObj = config.getAsJsonObject();
                // The lowercase events array, with name and pattern keys, is tried before the
                // capitalized Events array with Name and Pattern. If neither array is present,
                // config stays null, so callers must check it for null. An entry that lacks either
                // key makes get return null and the parse fail with a NullPointerException.
                if (configObj.has("events") && configObj.get("events").isJsonArray()) {
                    JsonArray arr = configObj.getAsJsonArray("events");
                    profile.config = new AnalyticsProfile.ProfileConfig();
                    for(JsonElement eventEl : arr) {
                        JsonObject event = eventEl.getAsJsonObject();
                        profile.config.events.put(event.get("name").getAsString(), event.get("pattern").getAsString());
                    }
                } else if (configObj.has("Events") && configObj.get("Events").isJsonArray()) {
                    JsonArray arr = configObj.getAsJsonArray("Events");
                    profile.config = new AnalyticsProfile.ProfileConfig();
                    for(JsonElement eventEl : arr) {
                        JsonObject event = eventEl.getAsJsonObject();
                        profile.config.events.put(event.get("Name").getAsString(), event.get("Pattern").getAsString());
                    }
                }
            }

            return profile;
        }
    }
}
