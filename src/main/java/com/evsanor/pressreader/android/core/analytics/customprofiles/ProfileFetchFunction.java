/*
 * RxJava function that turns an AnalyticsProfile into an Observable of its ProfileTracker. It asks
 * the manager for that profile's id and version, backed by the manager's persistent profile store.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import io.reactivex.functions.Function;

public final class ProfileFetchFunction implements Function {
    public final ProfileManager manager;

    public ProfileFetchFunction(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object apply(Object value) {
        AnalyticsProfile profile = (AnalyticsProfile) value;

        ProfileManager profileManager = this.manager;
        return profileManager.getProfile(profile.id, profile.version, profileManager.profileStore).toObservable();
    }
}
