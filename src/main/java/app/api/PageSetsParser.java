/*
 * Converts the "pageSets" array of a JSON reply into a list of IssueCollection objects, one per
 * element, in array order.
 */
package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.model.IssueCollection;

import java.util.ArrayList;
import java.util.List;

public final class PageSetsParser implements io.reactivex.functions.Function {
    public static final PageSetsParser INSTANCE = new PageSetsParser();

    @Override
    public final Object apply(Object jsonElement) {
        List list;
        JsonObject asJsonObject = ((JsonElement) jsonElement).getAsJsonObject();
        // The reply must hold a "pageSets" array. An empty array yields an empty list, and each
        // element must be an object.
        JsonArray asJsonArray = asJsonObject.get("pageSets").getAsJsonArray();
        List arrayList = new ArrayList(asJsonArray.size());
        int i = 0;
        while (true) {
            list = arrayList;
            if (i >= asJsonArray.size()) {
                break;
            }
            arrayList.add(new IssueCollection(asJsonArray.get(i).getAsJsonObject()));
            i++;
        }
        return list;
    }
}
