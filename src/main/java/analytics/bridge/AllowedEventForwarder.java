/*
 * Forwards measurement events whose names are in the filter's allow list to the filter's sink as
 * message code 2, carrying the name after mapping.
 */
package analytics.bridge;

import android.os.Bundle;

import app.diagnostics.AnalyticsMessageListener;
import mapping.EventNameMapper;
import measurement.AnalyticsSdk;

public final class AllowedEventForwarder implements AnalyticsSdk.EventListener {
    public final EventFilter filter;

    @Override
    public final void onEvent(String origin, String name, Bundle bundle, long timestamp) {
        // Matching is exact and case-sensitive, because HashSet.contains compares with equals.
        if (this.filter.allowedEvents.contains(name)) {
            Bundle bundle2 = new Bundle();
            String mapped = EventNameMapper.map(name);
            // Names the mapper does not know are sent unchanged.
            if (mapped == null) {
                mapped = name;
            }
            bundle2.putString("events", mapped);
            ((AnalyticsMessageListener) this.filter.sink).onMessage(2, bundle2);
        }
    }

    public AllowedEventForwarder(EventFilter eventFilter) {
        this.filter = eventFilter;
    }
}
