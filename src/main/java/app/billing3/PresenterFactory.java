/*
 * Builds a new BundlePaymentViewModel each time get() is called, drawing on nine injected
 * providers. The constructor only stores the providers, so creating the factory resolves no
 * dependencies. get() reads every provider once, in the order the fields are declared, and passes
 * the values by position to the view model's constructor. Whether two view models share an
 * instance, such as the billing service, is up to each provider and not to this factory.
 */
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

public final class PresenterFactory implements dagger.internal.Provider {

    public final javax.inject.Provider<BundlesViewModel> bundlesViewModelProvider;
    public final javax.inject.Provider<ResourceStrings> resourceStringsProvider;
    public final javax.inject.Provider<IssuesRepository> issuesRepositoryProvider;
    public final javax.inject.Provider<BillingService> billingServiceProvider;
    public final javax.inject.Provider<AppConfig> appConfigProvider;
    public final javax.inject.Provider<PurchaseSender> purchaseSenderProvider;
    public final javax.inject.Provider<AppPreferences> appPreferencesProvider;
    public final javax.inject.Provider<PurchaseDependencies> purchaseDependenciesProvider;
    public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;

    /**
     * Only stores the providers; none is called until get() runs.
     */
    public PresenterFactory(
            final javax.inject.Provider<BundlesViewModel> bundlesViewModelProvider,
            final javax.inject.Provider<ResourceStrings> resourceStringsProvider,
            final javax.inject.Provider<IssuesRepository> issuesRepositoryProvider,
            final javax.inject.Provider<BillingService> billingServiceProvider,
            final javax.inject.Provider<AppConfig> appConfigProvider,
            final javax.inject.Provider<PurchaseSender> purchaseSenderProvider,
            final javax.inject.Provider<AppPreferences> appPreferencesProvider,
            final javax.inject.Provider<PurchaseDependencies> purchaseDependenciesProvider,
            final javax.inject.Provider<CompositeAnalyticsTracker> analyticsTrackerProvider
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

    /**
     * Returns Object because the Provider interface is implemented raw, so callers must cast to
     * BundlePaymentViewModel.
     */
    @Override
    public Object get() {
        // Nothing is cached in this factory, so every call asks each provider again and builds a
        // separate view model.
        BundlesViewModel bundlesViewModel = bundlesViewModelProvider.get();
        ResourceStrings resourceStrings = resourceStringsProvider.get();
        IssuesRepository issuesRepository = issuesRepositoryProvider.get();
        BillingService billingService = billingServiceProvider.get();
        AppConfig appConfig = appConfigProvider.get();
        PurchaseSender purchaseSender = purchaseSenderProvider.get();
        AppPreferences preferences = appPreferencesProvider.get();
        PurchaseDependencies purchaseDependencies = purchaseDependenciesProvider.get();
        CompositeAnalyticsTracker analyticsTracker = analyticsTrackerProvider.get();

        // Arguments are passed in field order; if the view model's constructor parameters are
        // reordered, this call must be updated to match.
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
