package payment;

import app.analytics4.CompositeAnalyticsTracker;

import billing.BillingService;

import app.ui4.ResourceStrings;

import app.config2.AppConfig;
import app.config2.AppPreferences;

import dagger.internal.Factory;

import app.issues3.IssuesRepository;

import app.billing2.PurchaseSender;

/**
 * Dagger factory that resolves each provider on every get(), so each call builds a new
 * PaymentViewModel.
 */
public final class ScreenProviderFactory implements Factory {
    public final vu.a_2<CompositeAnalyticsTracker> analyticsProvider;
    public final vu.a_2<AppConfig> authProvider;
    public final vu.a_2<IssuesRepository> hubProvider;
    public final vu.a_2<ResourceStrings> repositoryProvider;
    public final vu.a_2<CatalogCache> screenProvider;
    public final vu.a_2<AppPreferences> settingsProvider;
    public final vu.a_2<PurchaseSender> storeProvider;
    public final vu.a_2<BillingService> userProvider;

    /**
     * The parameter order must match the order the generated injection code passes them in; the
     * field names do not match the provided types.
     */
    public ScreenProviderFactory(vu.a_2<IssuesRepository> hubProvider, vu.a_2<BillingService> userProvider, vu.a_2<AppConfig> authProvider, vu.a_2<PurchaseSender> storeProvider, vu.a_2<ResourceStrings> repositoryProvider, vu.a_2<AppPreferences> settingsProvider, vu.a_2<CatalogCache> screenProvider, vu.a_2<CompositeAnalyticsTracker> analyticsProvider) {
        this.authProvider = authProvider;
        this.screenProvider = screenProvider;
        this.analyticsProvider = analyticsProvider;
        this.repositoryProvider = repositoryProvider;
        this.storeProvider = storeProvider;
        this.settingsProvider = settingsProvider;
        this.hubProvider = hubProvider;
        this.userProvider = userProvider;
    }

    @Override
    public final Object get() {
        // The arguments follow the PaymentViewModel constructor order, which differs from the
        // order the fields are declared in.
        return new PaymentViewModel(this.hubProvider.get(), this.userProvider.get(), this.authProvider.get(), this.storeProvider.get(), this.repositoryProvider.get(), this.settingsProvider.get(), this.screenProvider.get(), this.analyticsProvider.get());
    }
}
