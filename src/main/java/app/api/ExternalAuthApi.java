/*
 * Builds a JSON body describing an external token and posts it to the ExternalAuth/AuthorizeToken
 * endpoint of the given service, returning the raw JSON reply as a Single.
 */
package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

public final class ExternalAuthApi {

    public static io.reactivex.Single<JsonElement> authorizeToken(Service service, String tokenProvider, String token, String authType, boolean linkToCurrentAccount, boolean syncOnly) {
        JsonObject jsonRequest = getRequestBody(tokenProvider, token, authType, linkToCurrentAccount, syncOnly);

        ApiRequest apiRequest = new ApiRequest(service, "ExternalAuth/AuthorizeToken");
        apiRequest.requestBody = jsonRequest.toString();

        // The body is serialized to a string before posting, so later changes to the JsonObject do
        // not affect the request.
        return apiRequest.post();
    }

    /**
     * Writes five properties: provider, token, linkToCurrentAccount, authType and syncOnly; the
     * two booleans are stored as JSON booleans rather than strings.
     */
    private static JsonObject getRequestBody(String tokenProvider, String token, String authType, boolean linkToCurrentAccount, boolean
            syncOnly) {
        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("provider", tokenProvider);
        jsonRequest.addProperty("token", token);
        jsonRequest.addProperty("linkToCurrentAccount", linkToCurrentAccount);
        jsonRequest.addProperty("authType", authType);
        jsonRequest.addProperty("syncOnly", syncOnly);
        return jsonRequest;
    }
}
