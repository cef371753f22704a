/*
 * Builds home feed requests against the current service and keeps a short-lived cache for the
 * preload response. fetchHomeFeed and requestHomeFeedToken hand back Rx types. loadPreloaded waits
 * on its request with blockingGet and stores the result in QueueHolder.registry while holding a
 * shared lock.
 */
package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.Date;

public final class HomeFeedApi {

    /**
     * Makes the read, fetch and store in loadPreloaded one step, so two callers cannot both fetch
     * a missing entry at the same time.
     */
    public static final Object lock = new Object();

    /**
     * Every argument is sent as a text query parameter; the boolean becomes true or false.
     */
    public static io.reactivex.Single<JsonElement> fetchHomeFeed(int direction, String token, String article, int limit, boolean include) {
        ApiRequest request = new ApiRequest(app.analytics3.ServiceAccessor.getCurrentService(), "v1/homefeed/items");
        request.addQueryParameter("direction", String.valueOf(direction));
        request.addQueryParameter("token", token);
        request.addQueryParameter("limit", String.valueOf(limit));
        request.addQueryParameter("include", Boolean.toString(include));
        request.addQueryParameter("injectArticleId", article);
        request.addQueryParameter("articleFields", Integer.toString(3439));
        return request.get();
    }

    public static JsonElement loadPreloaded(boolean reload, Service service) {
        JsonElement element = null;
        if (service != null && !service.offline) {
            ApiRequest request = new ApiRequest(service, "preload");
            // The key is the URL, with the body's hash code appended when there is a body, so
            // requests to one URL with different bodies get separate entries.
            String cacheKey = request.requestBody == null ? request.buildUrl() : request.buildUrl() + request.requestBody.hashCode();
            if (cacheKey != null) {
                synchronized (lock) {
                    // When reload is set, the cached entry is skipped and a fresh response
                    // overwrites it.
                    if (!reload) {
                        element = (JsonElement) QueueHolder.registry.get(cacheKey);
                    }
                    if (element == null) {
                        try {
                            // A failed request is only logged; the element stays null, so nothing
                            // is cached and the method returns null.
                            element = request.get().blockingGet();
                        } catch (Throwable e) {
                            timber.log.Timber.e(e);
                        }
                        // cached for 15 minutes
                        if (element != null) {
                            // The expiry is stored as an absolute time: the current time in
                            // milliseconds plus 900000.
                            QueueHolder.registry.put(cacheKey, new Date().getTime() + 900000L, element);
                        }
                    }
                }
            }
        }
        // Returns null when the service is null or offline, or when the fetch fails.
        return element;
    }

    public static io.reactivex.Completable requestHomeFeedToken(String payload) {
        JsonObject object = new JsonObject();
        object.addProperty("token", payload);
        ApiRequest request = new ApiRequest(app.analytics3.ServiceAccessor.getCurrentService(), "v1/homefeed/token");
        request.requestBody = object.toString();
        io.reactivex.Single response = request.post();
        // Only the success or failure of the POST reaches the caller; the response value is
        // dropped.
        return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(response);
    }
}
