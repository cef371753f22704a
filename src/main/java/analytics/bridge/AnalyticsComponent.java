/*
 * Singleton component creator that builds the analytics connector by delegating to the Firebase
 * registrar's component factory. As a managed service it always reports itself enabled and has
 * nothing to release on shutdown.
 */
package analytics.bridge;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import components.Container;
import components.Creator;
import lifecycle.ManagedService;

public final class AnalyticsComponent implements Creator, ManagedService {
    public static final AnalyticsComponent INSTANCE = new AnalyticsComponent();

    @Override
    public final void shutdown() {
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Object create(Container container) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }
}
