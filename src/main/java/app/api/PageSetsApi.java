/*
 * Wraps the page-set REST endpoints of a service: create, fetch, direct link, and reading and
 * writing a page set's collections. Each call builds one ApiRequest and returns its reply as a
 * Single. getCollectionsForPageSets fans out one request per id and combines the replies into a
 * single map through a zipper.
 */
package app.api;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.model.DatedItem;

import accounts.ValueDispatcher;

import json.JsonUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PageSetsApi {
    @NonNull
    public static io.reactivex.Single<String> createPageSet(Service service, String issueId, Set<Integer> pages) {
        ApiRequest apiRequest = new ApiRequest(service, "v1/pagesets/");

        JsonUtils.Builder builder = new JsonUtils.Builder();
        builder.body.addProperty("issue", issueId);
        builder.body.add("pages", JsonUtils.toJsonArray(pages));

        apiRequest.setBodyElement(builder.body);
        // The reply is mapped through OrderIdMapper.ID_EXTRACTOR to yield the id string of the new
        // page set.
        return apiRequest.post().map(OrderIdMapper.ID_EXTRACTOR);
    }

    public static io.reactivex.Single<JsonElement> getDirectLink(String id, Service service) {
        return new ApiRequest(service,  String.format("v1/pagesets/%s/directlink/", id)).get();
    }

    public static io.reactivex.Single<JsonElement> getPageSet(Service service, String id) {
        return new ApiRequest(service,  String.format("v1/pagesets/%s", id)).get();
    }

    public static io.reactivex.Single<HashMap<String, Set<DatedItem>>> getCollectionsForPageSets(Service service, Set<String> pagesetIds) {
        // An empty id set completes at once with an empty map and sends no requests.
        if (pagesetIds.isEmpty()) {
            return io.reactivex.Single.just(new HashMap<>());
        }

        // The requests are gathered in iteration order of pagesetIds, and the same set is handed
        // to the zipper. Each Single is a distinct object, so the linked set keeps one request per
        // id.
        Set<io.reactivex.Single<JsonElement>> singles = new LinkedHashSet<>(pagesetIds.size());

        for (String pageId : pagesetIds) {
            singles.add(new ApiRequest(service,  String.format("v1/pagesets/%s/collections/", pageId)).get());
        }

        ValueDispatcher zipper = new ValueDispatcher(pagesetIds, 2);

        // The combined Single emits only after every request succeeds. Under RxJava zip rules, a
        // failure in any one request fails the whole result.
        return new io.reactivex.internal.operators.single.SingleZipIterable(singles, zipper);
    }

    /**
     * Sends the collections JSON with PUT to the page set's collections path.
     */
    public static io.reactivex.Single<JsonElement> postCollections(String pageSetId, Service service, JsonObject collections) {
        ApiRequest apiRequest = new ApiRequest(service,  String.format("v1/pagesets/%s/collections/", pageSetId));
        apiRequest.requestBody = collections.toString();

        return apiRequest.put();
    }
}
