/*
 * Dagger provider that builds a new AnalyticsTrackerImpl on each get call, passing it the
 * HotspotManager obtained from the injected provider.
 */
package app.analytics4;

import app.settings3.HotspotManager;

public final class ScreenModelFactory implements dagger.internal.Provider<AnalyticsTrackerImpl> {


    public final javax.inject.Provider<HotspotManager> provider;
    public ScreenModelFactory(javax.inject.Provider<HotspotManager> provider) {

        this.provider = provider;
    }

    @Override
    public AnalyticsTrackerImpl get() {

        return new AnalyticsTrackerImpl(provider.get());
    }
}
