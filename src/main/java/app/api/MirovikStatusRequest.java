package app.api;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.ApiRequest;

public final class MirovikStatusRequest {

    /** Sends the mirovik enabled flag to the service. */
    public static wt.b_2 setMirovikEnabled(boolean enabled) {
        JsonObject rootObject = new JsonObject();
        rootObject.addProperty("enabled", enabled);

        ApiRequest request = new ApiRequest(com.braze.ui.contentcards.view.b_2.a(), "SponsorshipManager/SetMirovikStatus");
        request.requestBody = rootObject.toString();

        return new eu.k_2<>(request.post());
    }

}
