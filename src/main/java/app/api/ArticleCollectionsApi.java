package app.api;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.net.URLEncoder;
import java.util.Set;

/**
 * Builds article collection requests and their bodies.
 */
public final class ArticleCollectionsApi {

    /**
     * Requests the collections associated with the specified article ID.
     * @param articleId Article ID to get the list of associated collections
     * @return Observable collections for the specified article ID
     */
    public static wt.b_2 getArticleCollections(final Service service, final String articleId) {
        final String url = String.format("v1/articles/%s/collections/", articleId);

        final ApiRequest request = new ApiRequest(service, url);
        // This uses delete() on the article's collections URL, and the response goes to
        // CollectionsResponseHandler.
        return wt.b_2.o(request.delete()).j(new CollectionsResponseHandler(articleId, 0));
    }

    /**
     * Gets collections on the specified service
     */
    public static wt.u_2<JsonElement> getCollections(final Service service) {
        final String url = "collections/";
        final ApiRequest request = new ApiRequest(service, url);

        // Returns the "items" member. On error it falls back to an empty JSON array.
        return request.get()
                .s(ItemsElementExtractor.INSTANCE)
                .v(EmptyJsonArrayFallback.INSTANCE);
    }

    /**
     * Gets collections of the specified user
     */
    public static wt.u_2 getUserCollections(final Service service, String userId) {
        // The user ID is URL-encoded with the platform default charset. This request needs
        // authentication.
        final String url = "user/" + URLEncoder.encode(userId) + "/collections";
        final ApiRequest request = new ApiRequest(service, url);
        request.requiresAuthorization = true;

        wt.u_2 response = request.get();
        ju.s_2 items = new ju.s_2<>(response, ItemsExtractor.INSTANCE);
        // On error the stream emits a fallback JSON array instead of failing.
        return new ju.u_2<>(items, JsonArrayErrorFallback.INSTANCE, null);
    }

    /**
     * Builds a collections json object
     * @param collectionList List of collection IDs associated to the specified article ID.
     * @return json object of collections for the specified article ID
     */
    @NonNull
    public static JsonObject buildCollectionsBody(Set<String> collectionList) {
        final JsonObject body = new JsonObject();
        if (collectionList.size() > 0) {
            final JsonArray jsonArray = new JsonArray();
            for (String collectionID : collectionList) {
                JsonObject collectionJson = new JsonObject();
                collectionJson.addProperty("id", collectionID);
                jsonArray.add(collectionJson);
            }
            body.add("collections", jsonArray);
        } else {
            body.add("collections", new JsonArray());
        }
        return body;
    }
}
