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
    public static io.reactivex.Completable getArticleCollections(final Service service, final String articleId) {
        final String url = String.format("v1/articles/%s/collections/", articleId);

        final ApiRequest request = new ApiRequest(service, url);
        // This uses delete() on the article's collections URL, and the response goes to
        // CollectionsResponseHandler.
        return io.reactivex.Completable.fromSingle(request.delete()).doOnComplete(new DispatchRunnable(articleId, 0));
    }

    /**
     * Gets collections on the specified service
     */
    public static io.reactivex.Single<JsonElement> getCollections(final Service service) {
        final String url = "collections/";
        final ApiRequest request = new ApiRequest(service, url);

        // Returns the "items" member. On error it falls back to an empty JSON array.
        return request.get()
                .map(ItemsElementExtractor.INSTANCE)
                .onErrorReturn(EmptyJsonArrayFallback.INSTANCE);
    }

    /**
     * Gets collections of the specified user
     */
    public static io.reactivex.Single getUserCollections(final Service service, String userId) {
        // The user ID is URL-encoded with the platform default charset. This request needs
        // authentication.
        final String url = "user/" + URLEncoder.encode(userId) + "/collections";
        final ApiRequest request = new ApiRequest(service, url);
        request.requiresAuthorization = true;

        io.reactivex.Single response = request.get();
        io.reactivex.internal.operators.single.SingleMap items = new io.reactivex.internal.operators.single.SingleMap<>(response, ItemsExtractor.INSTANCE);
        // On error the stream emits a fallback JSON array instead of failing.
        return new io.reactivex.internal.operators.single.SingleOnErrorReturn<>(items, JsonArrayErrorFallback.INSTANCE, null);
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
