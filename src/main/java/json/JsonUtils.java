/*
 * Every reader goes through getElement and then narrows the result to the kind it returns, so the
 * lookup rules hold for all of them; many public names are aliases that call the same method.
 * normalize rewrites a tree's keys in place, while toJsonArray and ArrayWrapper build arrays from
 * plain Java values.
 */
package json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Safe reads from Gson trees. A key is looked up as written, then ignoring case (responses may
 * have been {@link #normalize normalized} to lower-case keys), then as a dotted path
 * ("comments.count"). A missing key, a JSON null or a value of the wrong kind gives the fallback.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** Builds a request body: json, body and object name the same JsonObject. */
    public static class Builder {
        /**
         * All three fields are one object, so members added through any of them appear in the
         * others.
         */
        public final JsonObject json = new JsonObject();
        public final JsonObject body = json;
        public final JsonObject object = json;
    }

    /** Wraps a list of values as a JsonArray. */
    public static class ArrayWrapper {
        public final JsonArray array;

        /**
         * The array is built once here; later changes to values do not show up in it.
         */
        public ArrayWrapper(Collection<?> values) {
            array = toJsonArray(values);
        }
    }

    /**
     * Example: the key "Comments.Count" on {"comments":{"count":3}} misses the exact and
     * case-insensitive reads, splits at the dot, finds "comments" ignoring case, then finds
     * "count" inside it, and returns 3.
     */
    public static JsonElement getElement(JsonElement element, String key) {
        if (element == null || !element.isJsonObject() || key == null) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        JsonElement value = object.get(key);
        if (value == null) {
            // When only a different case matches and several keys do, such as "ID" and "Id", the
            // first in the object's iteration order wins.
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(key)) {
                    value = entry.getValue();
                    break;
                }
            }
        }
        if (value == null) {
            int dot = key.indexOf('.');
            // The key splits at the first dot only, and the recursion handles the rest, so "a.b.c"
            // walks three levels; a key with a leading or trailing dot is never split. A key that
            // itself contains a dot is found by the exact read before this point.
            if (dot > 0 && dot < key.length() - 1) {
                value = getElement(getElement(object, key.substring(0, dot)), key.substring(dot + 1));
            }
        }
        // A JSON null reads the same as a missing key.
        return value == null || value.isJsonNull() ? null : value;
    }

    /** The value of the first of the keys that is present. */
    public static JsonElement findElement(JsonElement element, String... keys) {
        // Keys are tried in order; a key holding JSON null falls through to the next.
        for (String key : keys) {
            JsonElement value = getElement(element, key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * readValue is an alias of getElement, as getJsonArray is of getArray.
     */
    public static JsonElement readValue(JsonElement element, String key) {
        return getElement(element, key);
    }

    public static JsonObject getObject(JsonElement element, String key) {
        JsonElement value = getElement(element, key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    public static JsonObject getJsonObject(JsonElement element, String... keys) {
        JsonElement value = findElement(element, keys);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    public static JsonArray getArray(JsonElement element, String key) {
        JsonElement value = getElement(element, key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    public static JsonArray getJsonArray(JsonElement element, String key) {
        return getArray(element, key);
    }

    /** The element itself when it is an object, else null. */
    public static JsonObject parse(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String asString(JsonElement value) {
        // Numbers and booleans come back as their text, for example 3 as "3"; objects and arrays
        // give null.
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    public static String getString(JsonElement element, String key) {
        return asString(getElement(element, key));
    }

    public static String getString(JsonElement element, String key, String fallback) {
        String value = getString(element, key);
        return value != null ? value : fallback;
    }

    /** The string under the first of the keys that holds one. */
    public static String getString(JsonElement element, String fallback, String... keys) {
        // A key holding an object or array is skipped as if it were missing.
        for (String key : keys) {
            String value = getString(element, key);
            if (value != null) {
                return value;
            }
        }
        return fallback;
    }

    /**
     * getStringOrDefault, optString, readString, firstString, findString and getFromKeys only
     * forward to getString.
     */
    public static String getStringOrDefault(JsonElement element, String key, String fallback) {
        return getString(element, key, fallback);
    }

    public static String optString(JsonElement element, String key) {
        return getString(element, key);
    }

    public static String readString(JsonElement element, String key) {
        return getString(element, key);
    }

    public static String firstString(JsonElement element, String fallback, String... keys) {
        return getString(element, fallback, keys);
    }

    public static String findString(JsonElement element, String fallback, String... keys) {
        return getString(element, fallback, keys);
    }

    public static String getFromKeys(JsonElement element, String fallback, String... keys) {
        return getString(element, fallback, keys);
    }

    public static Number getNumber(JsonElement element, String key) {
        JsonElement value = getElement(element, key);
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        // A string value gives a lazily parsed number. longValue forces the parse here, so "12"
        // reads as 12, while "abc" throws and falls to null instead of failing in the caller.
        try {
            Number number = value.getAsNumber();
            number.longValue();
            return number;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int getInt(JsonElement element, String key, int fallback) {
        Number value = getNumber(element, key);
        // intValue drops the fraction, so 3.9 gives 3.
        return value != null ? value.intValue() : fallback;
    }

    /** The int under the first of the keys that holds a number. */
    public static int getInt(JsonElement element, int fallback, String... keys) {
        for (String key : keys) {
            Number value = getNumber(element, key);
            if (value != null) {
                return value.intValue();
            }
        }
        return fallback;
    }

    /**
     * getIntOrDefault and getIntFromKeys forward to the two getInt forms.
     */
    public static int getIntOrDefault(JsonElement element, String key, int fallback) {
        return getInt(element, key, fallback);
    }

    public static int getIntFromKeys(JsonElement element, int fallback, String... keys) {
        return getInt(element, fallback, keys);
    }

    public static long getLong(JsonElement element, String key) {
        Number value = getNumber(element, key);
        // A missing or non-numeric value gives 0, which cannot be told apart from a stored 0.
        return value != null ? value.longValue() : 0L;
    }

    /** true for a JSON true, "true" or a non-zero number; false otherwise. */
    public static boolean getBoolean(JsonElement element, String key) {
        JsonElement value = getElement(element, key);
        if (value == null || !value.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            // For example, 0.5 is true and 0 is false.
            return primitive.getAsDouble() != 0;
        }
        // Besides any case of "true", the string "1" is also true; "0", "yes" and every other
        // string are false.
        return "true".equalsIgnoreCase(primitive.getAsString()) || "1".equals(primitive.getAsString());
    }

    /** Numbers, booleans and strings as JSON primitives, other values as their text. */
    public static JsonArray toJsonArray(Collection<?> values) {
        JsonArray array = new JsonArray();
        if (values != null) {
            for (Object value : values) {
                if (value == null) {
                    // A null entry stays as a JSON null, which keeps the positions of later
                    // values.
                    array.add((JsonElement) null);
                } else if (value instanceof JsonElement) {
                    array.add((JsonElement) value);
                } else if (value instanceof Number) {
                    array.add((Number) value);
                } else if (value instanceof Boolean) {
                    array.add((Boolean) value);
                } else {
                    // Anything else, such as an enum or a Character, is stored as its toString
                    // text.
                    array.add(value.toString());
                }
            }
        }
        return array;
    }

    /** Lower-cases every key of the tree in place, nested objects and arrays included. */
    public static void normalize(JsonElement element) {
        if (element == null) {
            return;
        }
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                normalize(item);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            // The entries are copied and all removed first, so the loop below never edits the set
            // it walks and no original-case key survives beside its lower-case copy.
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(object.entrySet());
            for (Map.Entry<String, JsonElement> entry : entries) {
                object.remove(entry.getKey());
            }
            for (Map.Entry<String, JsonElement> entry : entries) {
                // Children are normalized before being put back, and the same element objects are
                // reused, so nested changes land in the caller's tree.
                normalize(entry.getValue());
                // Locale.US gives the same result on every device locale, so "TITLE" becomes
                // "title" even under Turkish rules. When two keys differ only by case, as "Id" and
                // "ID", the later one in the copied order replaces the earlier.
                object.add(entry.getKey().toLowerCase(Locale.US), entry.getValue());
            }
        }
    }
}
