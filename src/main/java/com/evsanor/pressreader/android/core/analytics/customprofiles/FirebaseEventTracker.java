/*
 * Sends tracking codes as screen-view hits through the GA tracker registered for a profile's
 * tracker id. The tracker is looked up once, in the constructor, under a lock on the shared
 * GaSettings instance. If the lookup returns null, track does nothing.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.content.Context;

import app.di2.AppComponent2;
import gatracking.GaSettings;
import gatracking.GaTracker;
import gatracking.HitBuilder;
import gatracking.ScreenViewBuilder;
import logging.Logger;

public final class FirebaseEventTracker implements EventTracker {
    public final GaTracker tracker;

    public FirebaseEventTracker(AnalyticsProfile profile) {
        Context context = AppComponent2.getInstance().appContext;
        GaSettings analytics = GaSettings.getInstance(context);
        String trackerId = profile.trackerID;
        GaTracker tracker;

        synchronized (analytics) {
            tracker = analytics.tracker(trackerId);
        }

        this.tracker = tracker;
    }

    @Override
    public void track(String trackingCode) {
        try {
            if (tracker != null) {
                // The code is set on the tracker's &cd field before the screen-view hit is sent;
                // any error is logged and swallowed.
                tracker.set("&cd", trackingCode);
                HitBuilder hitBuilder = new ScreenViewBuilder();
                tracker.send(hitBuilder.build());
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }
}
