package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.content.Context;

import com.google.android.gms.internal.gtm.zzbx;

import app.di2.AppComponent2;
import gatracking.AnalyticsHitBuilder;
import gatracking.AnalyticsInstance;
import gatracking.AnalyticsTracker;
import gatracking.ScreenHitBuilder;
import logging.Logger;

public final class FirebaseEventTracker implements EventTracker {
    public final AnalyticsTracker tracker;

    public FirebaseEventTracker(AnalyticsProfile profile) {
        Context context = AppComponent2.getInstance().appContext;
        AnalyticsInstance analytics = zzbx.zzg(context).zzc();
        String trackerId = profile.trackerID;
        AnalyticsTracker tracker;

        // Tracker creation is serialized on the shared analytics instance.
        synchronized (analytics) {
            tracker = new AnalyticsTracker(analytics.services, trackerId);
            tracker.initialize();
        }

        this.tracker = tracker;
    }

    @Override
    public void track(String trackingCode) {
        try {
            if (tracker != null) {
                // The tracking code is sent as the screen name of a screen hit.
                tracker.set("&cd", trackingCode);
                AnalyticsHitBuilder<ScreenHitBuilder> hitBuilder = new ScreenHitBuilder();
                tracker.send(hitBuilder.build());
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }
}
