/*
 * Fetches the ManageSubscription case for a behaviour profile id, inserted into the path as given,
 * and reduces the reply to its "manage" action object.
 */
package app.api;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.ApiRequest;

public final class SubscriptionApi
{
    public static io.reactivex.Single<JsonObject> getManageSubscription(String bpid) {
        return new ApiRequest(app.analytics3.ServiceAccessor.getCurrentService(), "subscriptions/behaviourprofiles/" + bpid + "/cases/ManageSubscription")
                .get().map(ManageActionParser.INSTANCE);
    }
}
