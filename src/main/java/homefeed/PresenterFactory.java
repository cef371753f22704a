package homefeed;

import app.analytics4.CompositeAnalyticsTracker;
import app.config2.AppConfig;
import app.config2.AppPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterFactory implements Factory {
    public final Provider<AppConfig> storeProvider;
    public final Provider<AppPreferences> sessionProvider;
    public final Provider<CompositeAnalyticsTracker> settingsProvider;

    public PresenterFactory(Provider<AppConfig> storeProvider, Provider<AppPreferences> sessionProvider, Provider<CompositeAnalyticsTracker> settingsProvider) {
        this.storeProvider = storeProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        return new HomeFeedPresenter(this.storeProvider.get(), this.sessionProvider.get(), this.settingsProvider.get());
    }
}
