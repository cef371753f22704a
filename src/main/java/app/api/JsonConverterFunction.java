/*
 * Rx mapping function with two shared instances. analyticsConverter (kind 0) parses a JSON element
 * into an AnalyticsProfile. profileConverter (any other kind, created as 1) turns JSON into a
 * SubscriptionQueries.ProviderRef.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsProfile;

public final class JsonConverterFunction implements io.reactivex.functions.Function {

    public static final JsonConverterFunction profileConverter;
    public static final JsonConverterFunction analyticsConverter;
    public final int kind;

    public JsonConverterFunction(int kind) {
        this.kind = kind;
    }

    static {
        profileConverter = new JsonConverterFunction(1);
        analyticsConverter = new JsonConverterFunction(0);
    }

    @Override
    public Object apply(Object param) {
        switch (kind) {
            case 0: {
                return AnalyticsProfile.AnalyticsProfileParser.parse((JsonElement) param);
            }
            default: {
                JsonElement source = (JsonElement) param;

                // A JSON null yields an empty ProviderRef instead of the null that Gson would
                // return, so this branch always hands downstream code an object.
                return source.isJsonNull()
                        ? new SubscriptionQueries.ProviderRef()
                        : new Gson().fromJson(source, SubscriptionQueries.ProviderRef.class);
            }
        }
    }
}
