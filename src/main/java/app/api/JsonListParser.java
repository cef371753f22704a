/*
 * Shared Rx function that parses each element of a JSON array into an AnalyticsProfile and returns
 * the results in array order as a list.
 */
package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsProfile;

import java.util.ArrayList;

public final class JsonListParser implements io.reactivex.functions.Function {

    public static final JsonListParser instance = new JsonListParser();

    @Override
    public Object apply(Object param) {
        JsonElement element = (JsonElement) param;
        ArrayList list = new ArrayList();
        // Any input other than an array, including JSON null, gives an empty list rather than an
        // error.
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(AnalyticsProfile.AnalyticsProfileParser.parse(item));
            }
        }

        return list;
    }
}
