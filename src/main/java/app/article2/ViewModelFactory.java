package app.article2;

import app.config2.AppConfig;
import app.analytics4.CompositeAnalyticsTracker;
import app.ads.banner.AdViewProvider;
import app.article.AutoTranslationManager;
import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Factory that builds a new ArticlePagerPresenter from its injected providers.
 */
public final class ViewModelFactory implements jt.d_2 {

    public final vu.a_2<AppConfig> appConfigProvider;
    public final vu.a_2<ServiceManager> serviceManagerProvider;
    public final vu.a_2<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public final vu.a_2<AdViewProvider> adProvider;
    public final vu.a_2<AutoTranslationManager> autoTranslationProvider;

    public ViewModelFactory(
            final vu.a_2<AppConfig> appConfigProvider,
            final vu.a_2<ServiceManager> serviceManagerProvider,
            final vu.a_2<CompositeAnalyticsTracker> analyticsTrackerProvider,
            final vu.a_2<AdViewProvider> adProvider,
            final vu.a_2<AutoTranslationManager> autoTranslationProvider
    ) {

        this.appConfigProvider = appConfigProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.adProvider = adProvider;
        this.autoTranslationProvider = autoTranslationProvider;
    }

    @Override
    public Object get() {

        // Dependencies are fetched in constructor order before the presenter is built, so a
        // provider that throws stops construction before the presenter exists.
        AppConfig appConfig = appConfigProvider.get();
        ServiceManager serviceManager = serviceManagerProvider.get();
        CompositeAnalyticsTracker analytics = analyticsTrackerProvider.get();
        AdViewProvider adProvider = this.adProvider.get();

        final AutoTranslationManager autoTranslationManager = autoTranslationProvider.get();

        return new ArticlePagerPresenter(
                appConfig,
                serviceManager,
                analytics,
                adProvider,
                autoTranslationManager
        );
    }
}
