/*
 * Posts a JSON body such as {"enabled":true} to SponsorshipManager/SetMirovikStatus on the current
 * service and exposes the call as a Completable.
 */
package app.api;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.ApiRequest;

public final class MirovikStatusRequest {

    /** Sends the mirovik enabled flag to the service. */
    public static io.reactivex.Completable setMirovikEnabled(boolean enabled) {
        JsonObject rootObject = new JsonObject();
        rootObject.addProperty("enabled", enabled);

        ApiRequest request = new ApiRequest(app.analytics3.ServiceAccessor.getCurrentService(), "SponsorshipManager/SetMirovikStatus");
        request.requestBody = rootObject.toString();

        // The Completable drops the post's response value and only reports completion or error.
        return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(request.post());
    }

}
