/*
 * Fills in missing article data on feed items from an API response, then hands the items to the
 * feed. The response's "Articles" array is indexed by "Id". Each item of type 1 whose "Data" is
 * absent or JSON null gets the matching article attached in place. The feed is then notified with
 * direction 1 and feed type 0, and the same items array is returned.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public final class ArticleDataMerger implements Function<JsonElement, JsonArray> {

    public final BaseFeed2 feed;
    public final JsonArray items;

    public ArticleDataMerger(BaseFeed2 feed, JsonArray items) {
        this.feed = feed;
        this.items = items;
    }

    @Override
    public final JsonArray apply(JsonElement result) {
        JsonElement articlesElement = result.getAsJsonObject().get("Articles");

        if (articlesElement.isJsonArray()) {
            JsonArray array = articlesElement.getAsJsonArray();
            if (array.size() > 0) {
                Map<String, JsonElement> articles = new HashMap<>(array.size());
                for (JsonElement element : array) {
                    JsonObject obj = element.getAsJsonObject();
                    articles.put(obj.get("Id").getAsString(), element);
                }

                for (JsonElement element : items) {
                    JsonObject obj = element.getAsJsonObject();
                    // Items may use either capitalised or lower-case keys, so Id/id and Type/type
                    // are both read; the capitalised key wins when both exist.
                    String itemId = obj.get(obj.has("Id") ? "Id" : "id").getAsString();
                    int type = obj.get(obj.has("Type") ? "Type" : "type").getAsInt();
                    boolean gotData = obj.has("Data") && !obj.get("Data").isJsonNull();

                    // Existing data is never overwritten, and ids missing from the response leave
                    // the item unchanged.
                    if (type == 1 && !gotData && articles.containsKey(itemId)) {
                        obj.add("Data", articles.get(itemId));
                    }
                }
            }
        }
        // Runs even when the response holds no articles, so the chunk is passed on either way.
        feed.notifyChunk(items, 1, 0);
        return items;
    }
}
