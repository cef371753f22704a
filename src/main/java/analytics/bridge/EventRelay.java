/*
 * Registers an AnalyticsEventForwarder with the SDK on construction and keeps the sink that the
 * forwarder writes each accepted event to.
 */
package analytics.bridge;

import connector.AnalyticsConnection;
import measurement.AnalyticsSdk;

public final class EventRelay {
    public final AnalyticsConnection.Listener sink;

    public EventRelay(AnalyticsSdk sdk, AnalyticsConnection.Listener listener) {
        this.sink = listener;
        sdk.registerEventListener(new AnalyticsEventForwarder(this));
    }
}
