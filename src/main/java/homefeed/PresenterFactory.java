/*
 * Dagger factory that builds a new HomeFeedPresenter on each get call. At that moment it pulls the
 * app config, the preferences and the composite analytics tracker from their providers, in that
 * argument order. Nothing is read at construction, so each presenter receives whatever the
 * providers supply when get runs.
 */
package homefeed;

import app.analytics4.CompositeAnalyticsTracker;
import app.config2.AppConfig;
import app.config2.AppPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterFactory implements Factory {
    public final Provider<AppConfig> appConfigProvider;
    public final Provider<AppPreferences> appPreferencesProvider;
    public final Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;

    public PresenterFactory(Provider<AppConfig> appConfigProvider, Provider<AppPreferences> appPreferencesProvider, Provider<CompositeAnalyticsTracker> analyticsTrackerProvider) {
        this.appConfigProvider = appConfigProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    @Override
    public Object get() {
        return new HomeFeedPresenter(this.appConfigProvider.get(), this.appPreferencesProvider.get(), this.analyticsTrackerProvider.get());
    }
}
