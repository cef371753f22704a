/*
 * Measures foreground time from lifecycle callbacks and adds it to a pending ping. onStart stamps
 * the start time; onStop adds the time since that stamp to the pending ping's activeTime, if a
 * ping is pending, and then drops the stamp.
 */
package com.galrerel.compass.core.ping;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import config.IngestConfig;

import db.PingData;

import fs.f_2;
import fs.k0_2;
import fs.p1_2;
import fs.q;
import fs.s1_2;

import util.TimeUtils;

public final class IngestPingEmitter implements DefaultLifecycleObserver {
    public final IngestConfig config;

    public final p1_2 dispatcher;

    public final ks.d_2 scope;

    /** Time when the app moved to foreground, null while it is not in foreground */
    public Long foregroundSince;

    public boolean inForeground;

    public final long timeoutMillis = 10_000L;

    public PingData pendingPing;

    public IngestPingEmitter(IngestConfig ingestConfig) {
        s1_2 coroutineContext = k0_2.b;
        this.config = ingestConfig;
        q job = f_2.a();
        this.dispatcher = (p1_2) job;
        this.scope = (ks.d_2) gt.a_2.a(ip.f_2.a_2.a_3.c(coroutineContext, job));
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        this.inForeground = true;
        this.foregroundSince = TimeUtils.now();
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        boolean notStarted = false;
        this.inForeground = false;

        Long startedAt = this.foregroundSince;
        // A stop without a recorded start, such as a second onStop in a row, adds nothing.
        if (startedAt == null) {
            notStarted = true;
        }

        if (!notStarted) {
            // Adds the time spent in foreground to the pending ping
            long now = TimeUtils.now();
            PingData foregroundPing = this.pendingPing;

            // Example: a start at 1000 and a stop at 4000 add 3000 to activeTime; with no pending
            // ping the interval is dropped.
            this.pendingPing = foregroundPing != null
                    ? PingData.copy(foregroundPing, 0, foregroundPing.activeTime + (now - startedAt.longValue()), 15)
                    : null;
        }
        // Cleared on each stop so the same interval is not counted twice.
        this.foregroundSince = null;
    }
}
