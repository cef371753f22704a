/*
 * Converts between JSON and Date for Gson. deserialize reads the element as a string and passes it
 * to DateParser, while serialize writes the Date's toString output as a JSON string.
 */
package com.evsanor.pressreader.android.core.utils;

import dates.DateParser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import logging.Logger;

import java.lang.reflect.Type;
import java.util.Date;

public final class GsonDateAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Any exception from getAsString or the parser is logged and yields null, so one bad date
        // value does not abort the surrounding deserialization.
        try {
            String str = json != null ? json.getAsString() : null;
            if (str != null) {
                return DateParser.parse(str);
            }
        } catch (Exception e) {
            Logger.tree.error(e);
        }
        return null;
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // A null src goes through String.valueOf(Object) and becomes the string "null".
        return new JsonPrimitive(String.valueOf((Date)src));
    }
}
