/*
 * Relays measurement events to the relay's sink as message code 3, packing the event name, its
 * timestamp and the original parameter bundle.
 */
package analytics.bridge;

import android.os.Bundle;

import app.diagnostics.AnalyticsMessageListener;
import measurement.AnalyticsSdk;

public final class AnalyticsEventForwarder implements AnalyticsSdk.EventListener {
    public final EventRelay relay;

    @Override
    public final void onEvent(String origin, String name, Bundle bundle, long timestamp) {
        // Events with no origin, from the crash origin, or with a reserved name are dropped.
        if (origin != null && !origin.equals("crash") && !ReservedEvents.names.contains(name)) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("name", name);
            bundle2.putLong("timestampInMillis", timestamp);
            bundle2.putBundle("params", bundle);
            ((AnalyticsMessageListener) this.relay.sink).onMessage(3, bundle2);
        }
    }

    public AnalyticsEventForwarder(EventRelay eventRelay) {
        this.relay = eventRelay;
    }
}
