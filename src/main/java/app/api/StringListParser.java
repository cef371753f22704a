/*
 * Turns a JSON string array into HistoryItem objects in array order, and returns an empty list for
 * null input.
 */
package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.search.HistoryItem;

import java.util.ArrayList;
import java.util.List;

public final class StringListParser implements io.reactivex.functions.Function {
    public static final StringListParser INSTANCE = new StringListParser();

    @Override
    public final Object apply(Object o) {
        JsonElement jsonData = (JsonElement) o;
        List<HistoryItem> result = new ArrayList<>();
        // Only a null input is guarded. A non-null element that is not an array, or an element
        // that cannot be read as a string, throws.
        JsonArray array = jsonData != null ? jsonData.getAsJsonArray() : null;
        if (array != null) {
            result = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                result.add(new HistoryItem(array.get(i).getAsString()));
            }
        }
        return result;
    }
}
