/*
 * Fetches social profiles from the service: a named profile parsed into a FollowerList with a
 * success action attached, or the current profile as raw JSON.
 */
package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.catalog.ActionConsumer;

import social.FollowerList;

public final class SocialProfileApi {
    public static io.reactivex.Single<FollowerList> getSocialProfile(Service service, String domain, String userFilter) {
        // The request is a POST to social/profiles/{domain}/{userFilter}. observeOn moves the
        // parsing and the success action onto the RxJava computation scheduler.
        io.reactivex.Single request = new ApiRequest(service, "social/profiles/" + domain + "/" + userFilter).post().observeOn(io.reactivex.schedulers.Schedulers.computation());
        io.reactivex.internal.operators.single.SingleMap parsed = new io.reactivex.internal.operators.single.SingleMap<>(request, SocialInfoParser.INSTANCE);
        ActionConsumer actionConsumer = new ActionConsumer(domain, 3);
        // The ActionConsumer built from the domain runs only on success, after parsing, and
        // receives the parsed FollowerList.
        return new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(parsed, actionConsumer);
    }

    public static io.reactivex.Single<JsonElement> getCurrentProfile() {
        return new ApiRequest(app.analytics3.ServiceAccessor.getCurrentService(), "social/profiles/current").get();
    }
}
