/*
 * RxJava function that fills in missing article data on home feed items from a fetched Articles
 * response. It then reports the items to the HomeFeed as a chunk at the stored position. The items
 * array is changed in place and returned.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;

import io.reactivex.functions.Function;

public final class ArticlePopulator implements Function {
    public final HomeFeed repository;
    public final JsonArray items;
    public final int position;

    public ArticlePopulator(HomeFeed repository, JsonArray items, int position) {
        this.repository = repository;
        this.items = items;
        this.position = position;
    }

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        JsonElement articlesElement = jsonElement.getAsJsonObject().get("Articles");
        // When Articles is not an array or is empty, no item changes, but the chunk is still
        // reported.
        if (articlesElement.isJsonArray()) {
            JsonArray articles = articlesElement.getAsJsonArray();
            if (articles.size() > 0) {
                HashMap<String, JsonElement> byId = new HashMap<>(articles.size());
                for (JsonElement article : articles) {
                    byId.put(article.getAsJsonObject().get("Id").getAsString(), article);
                }
                // Article items without data take it from the fetched articles
                for (JsonElement item : items) {
                    JsonObject object = item.getAsJsonObject();
                    String id = object.get("id").getAsString();
                    int type = object.get("type").getAsInt();
                    JsonElement data = object.get("data");
                    // Only type 1 items with absent or JSON-null data are filled, and only if the
                    // response holds their id. The match is on the item's lowercase id field
                    // against the response's Id field.
                    if (type == 1 && (data == null || data.isJsonNull()) && byId.containsKey(id)) {
                        object.add("data", byId.get(id));
                    }
                }
            }
        }
        repository.notifyChunk(items, position, 0);
        return items;
    }
}
