/*
 * Builds a new ArticlePagerPresenter each time get() is called, from five injected providers. The
 * constructor only stores the providers and never calls them. get() then reads each provider once,
 * in a fixed order, and passes the values straight to the presenter's constructor. Whether
 * presenters share dependencies therefore depends on how the providers scope their instances, not
 * on this class.
 */
package app.article2;

import app.config2.AppConfig;
import app.analytics4.CompositeAnalyticsTracker;
import app.ads.banner.AdViewProvider;
import app.article.AutoTranslationManager;
import com.evsanor.pressreader.android.core.ServiceManager;

public final class ViewModelFactory implements dagger.internal.Provider {

    public final javax.inject.Provider<AppConfig> appConfigProvider;
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;
    public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public final javax.inject.Provider<AdViewProvider> adProvider;
    public final javax.inject.Provider<AutoTranslationManager> autoTranslationProvider;

    public ViewModelFactory(
            final javax.inject.Provider<AppConfig> appConfigProvider,
            final javax.inject.Provider<ServiceManager> serviceManagerProvider,
            final javax.inject.Provider<CompositeAnalyticsTracker> analyticsTrackerProvider,
            final javax.inject.Provider<AdViewProvider> adProvider,
            final javax.inject.Provider<AutoTranslationManager> autoTranslationProvider
    ) {

        this.appConfigProvider = appConfigProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.adProvider = adProvider;
        this.autoTranslationProvider = autoTranslationProvider;
    }

    /**
     * Returns a plain Object because the Provider interface is implemented raw, so callers must
     * cast the result to ArticlePagerPresenter.
     */
    @Override
    public Object get() {

        AppConfig appConfig = appConfigProvider.get();
        ServiceManager serviceManager = serviceManagerProvider.get();
        CompositeAnalyticsTracker analytics = analyticsTrackerProvider.get();
        // The local adProvider hides the field of the same name, so the field is reached through
        // this.
        AdViewProvider adProvider = this.adProvider.get();

        final AutoTranslationManager autoTranslationManager = autoTranslationProvider.get();

        // The arguments follow the order of the presenter's constructor parameters; if that
        // constructor changes, this call must change with it.
        return new ArticlePagerPresenter(
                appConfig,
                serviceManager,
                analytics,
                adProvider,
                autoTranslationManager
        );
    }
}
