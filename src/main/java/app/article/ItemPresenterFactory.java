/*
 * Dagger factory that builds a new AutoTranslationManager on every get() call. It passes in the
 * AppConfig, AppPreferences and CompositeAnalyticsTracker that its three providers return at that
 * moment.
 */
package app.article;

import app.analytics4.CompositeAnalyticsTracker;
import app.config2.AppConfig;
import app.config2.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemPresenterFactory implements Factory {
    public final Provider<AppConfig> repositoryProvider;
    public final Provider<AppPreferences> cacheProvider;
    public final Provider<CompositeAnalyticsTracker> trackerProvider;

    public ItemPresenterFactory(Provider<AppConfig> provider, Provider<AppPreferences> provider2, Provider<CompositeAnalyticsTracker> provider3) {
        this.repositoryProvider = provider;
        this.cacheProvider = provider2;
        this.trackerProvider = provider3;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        // Calls get() on each provider on every call, in the constructor's order: config,
        // preferences, then tracker.
        return new AutoTranslationManager(this.repositoryProvider.get(), this.cacheProvider.get(), this.trackerProvider.get());
    }
}
