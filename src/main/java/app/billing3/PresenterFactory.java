package app.billing3;

import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.analytics4.CompositeAnalyticsTracker;
import app.bundles.BundlesViewModel;
import app.issues3.IssuesRepository;
import app.billing2.PurchaseSender;
import app.ui4.ResourceStrings;
import billing.BillingService;
import payment.PurchaseDependencies;

/**
 * Factory that builds a new BundlePaymentViewModel from nine injected providers.
 */
public final class PresenterFactory implements jt.d_2 {

    public final vu.a_2<BundlesViewModel> bundlesViewModelProvider;
    public final vu.a_2<ResourceStrings> resourceStringsProvider;
    public final vu.a_2<IssuesRepository> issuesRepositoryProvider;
    public final vu.a_2<BillingService> billingServiceProvider;
    public final vu.a_2<AppConfig> appConfigProvider;
    public final vu.a_2<PurchaseSender> purchaseSenderProvider;
    public final vu.a_2<AppPreferences> appPreferencesProvider;
    public final vu.a_2<PurchaseDependencies> purchaseDependenciesProvider;
    public final vu.a_2<CompositeAnalyticsTracker> analyticsTrackerProvider;

    public PresenterFactory(
            final vu.a_2<BundlesViewModel> bundlesViewModelProvider,
            final vu.a_2<ResourceStrings> resourceStringsProvider,
            final vu.a_2<IssuesRepository> issuesRepositoryProvider,
            final vu.a_2<BillingService> billingServiceProvider,
            final vu.a_2<AppConfig> appConfigProvider,
            final vu.a_2<PurchaseSender> purchaseSenderProvider,
            final vu.a_2<AppPreferences> appPreferencesProvider,
            final vu.a_2<PurchaseDependencies> purchaseDependenciesProvider,
            final vu.a_2<CompositeAnalyticsTracker> analyticsTrackerProvider
    ) {

        this.bundlesViewModelProvider = bundlesViewModelProvider;
        this.resourceStringsProvider = resourceStringsProvider;
        this.issuesRepositoryProvider = issuesRepositoryProvider;
        this.billingServiceProvider = billingServiceProvider;
        this.appConfigProvider = appConfigProvider;
        this.purchaseSenderProvider = purchaseSenderProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.purchaseDependenciesProvider = purchaseDependenciesProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    @Override
    public Object get() {
        // Values are gathered in the exact order of the constructor parameters; if any parameter
        // is added or reordered, this list and the call below must change together.
        BundlesViewModel bundlesViewModel = bundlesViewModelProvider.get();
        ResourceStrings resourceStrings = resourceStringsProvider.get();
        IssuesRepository issuesRepository = issuesRepositoryProvider.get();
        BillingService billingService = billingServiceProvider.get();
        AppConfig appConfig = appConfigProvider.get();
        PurchaseSender purchaseSender = purchaseSenderProvider.get();
        AppPreferences preferences = appPreferencesProvider.get();
        PurchaseDependencies purchaseDependencies = purchaseDependenciesProvider.get();
        CompositeAnalyticsTracker analyticsTracker = analyticsTrackerProvider.get();

        return new BundlePaymentViewModel(
                bundlesViewModel,
                resourceStrings,
                issuesRepository,
                billingService,
                appConfig,
                purchaseSender,
                preferences,
                purchaseDependencies,
                analyticsTracker
        );
    }
}
