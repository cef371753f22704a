/*
 * Holds the allow list and sink for AllowedEventForwarder, and registers that forwarder with the
 * SDK on construction. The list starts empty, so no event passes until names are added.
 */
package analytics.bridge;

import java.util.HashSet;

import connector.AnalyticsConnection;
import measurement.AnalyticsSdk;

public final class EventFilter {
    public final AnalyticsConnection.Listener sink;
    public final HashSet allowedEvents;

    public EventFilter(AnalyticsSdk sdk, AnalyticsConnection.Listener listener) {
        this.sink = listener;
        sdk.registerEventListener(new AllowedEventForwarder(this));
        this.allowedEvents = new HashSet();
    }
}
