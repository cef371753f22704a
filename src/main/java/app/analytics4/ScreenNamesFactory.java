/*
 * Dagger provider that wraps the injected set of analytics trackers in a
 * CompositeAnalyticsTracker. It creates a new composite on each get call.
 */
package app.analytics4;

import java.util.Set;

public final class ScreenNamesFactory implements dagger.internal.Provider {


    public final javax.inject.Provider<Set<AnalyticsTracker>> provider;

    public ScreenNamesFactory(javax.inject.Provider<Set<AnalyticsTracker>> provider) {

        this.provider = provider;
    }

    @Override
    public Object get() {

        Set<AnalyticsTracker> set = provider.get();

        return new CompositeAnalyticsTracker(set);
    }
}
