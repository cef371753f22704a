package app.analytics4;

import app.settings3.HotspotManager;

/**
 * Provider that builds a tracker around the current hotspot manager.
 */
public final class ScreenModelFactory implements jt.d_2 {


    public final vu.a_2<HotspotManager> provider;
    public ScreenModelFactory(vu.a_2<HotspotManager> provider) {

        this.provider = provider;
    }

    @Override
    public Object get() {

        return new AnalyticsTracker2(provider.get());
    }
}
