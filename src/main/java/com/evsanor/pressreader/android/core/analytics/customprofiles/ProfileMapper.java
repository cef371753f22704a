/*
 * RxJava mapping function with two modes chosen at construction. CONFIG_MAPPER, mode 0, wraps an
 * AnalyticsProfile in a new ProfileTracker. ARRAY_MAPPER, like any other mode, returns the
 * JsonElement as a JsonArray and throws if it is not an array.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class ProfileMapper implements Function {
    public static final ProfileMapper CONFIG_MAPPER = new ProfileMapper(0);
    public static final ProfileMapper ARRAY_MAPPER = new ProfileMapper(1);
    public final int mode;

    public ProfileMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object value) {
        switch(mode) {
            case 0:
                return new ProfileTracker((AnalyticsProfile) value);
            default:
                return ((JsonElement) value).getAsJsonArray();
        }
    }
}
