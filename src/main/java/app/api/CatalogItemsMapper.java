/*
 * Maps a catalog response's items array to Issue objects. Each entry's name becomes the title, its
 * cid is copied, and the issueDate of its latestIssue is parsed.
 */
package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.Issue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CatalogItemsMapper implements io.reactivex.functions.Function<JsonElement, List<Issue>> {

    public static final CatalogItemsMapper INSTANCE = new CatalogItemsMapper();

    @Override
    public final List<Issue> apply(JsonElement json) {
        final List<Issue> results = new ArrayList<>();
        // A null input, or one without an items member, yields an empty list.
        if (json != null && json.getAsJsonObject().has("items")) {
            JsonArray array = json.getAsJsonObject().get("items").getAsJsonArray();
            if (!array.isJsonNull()) {
                // The formatter is created on each call, so concurrent calls never share one
                // SimpleDateFormat instance.
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                for (int i = 0; i < array.size(); i++) {
                    JsonObject obj = array.get(i).getAsJsonObject();
                    Issue result = new Issue();
                    result.title = obj.getAsJsonPrimitive("name").getAsString();
                    result.cid = obj.getAsJsonPrimitive("cid").getAsString();
                    try {
                        // A missing latestIssue or an unparseable date is only logged, and the
                        // Issue is still added with issueDate left unset. A missing name or cid,
                        // by contrast, throws out of apply.
                        result.issueDate = sdf.parse(obj.getAsJsonObject("latestIssue").getAsJsonPrimitive("issueDate").getAsString());
                    } catch (Throwable error) {
                        timber.log.Timber.e(error);
                    }
                    results.add(result);
                }
            }
        }

        return results;
    }
}
