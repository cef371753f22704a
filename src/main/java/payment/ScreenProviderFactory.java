/*
 * Dagger factory that builds a new PaymentViewModel on each get call, taking one value from each
 * of its eight providers.
 */
package payment;

import app.analytics4.CompositeAnalyticsTracker;

import billing.BillingService;

import app.ui4.ResourceStrings;

import app.config2.AppConfig;
import app.config2.AppPreferences;

import dagger.internal.Factory;

import app.issues3.IssuesRepository;

import app.billing2.PurchaseSender;

public final class ScreenProviderFactory implements Factory {
    public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsProvider;
    public final javax.inject.Provider<AppConfig> authProvider;
    public final javax.inject.Provider<IssuesRepository> hubProvider;
    public final javax.inject.Provider<ResourceStrings> repositoryProvider;
    public final javax.inject.Provider<PurchaseDependencies> screenProvider;
    public final javax.inject.Provider<AppPreferences> settingsProvider;
    public final javax.inject.Provider<PurchaseSender> storeProvider;
    public final javax.inject.Provider<BillingService> userProvider;

    /**
     * Parameters come in the same order that get passes their values to PaymentViewModel: issues
     * repository, billing service, config, purchase sender, strings, preferences, purchase
     * dependencies and analytics tracker.
     */
    public ScreenProviderFactory(javax.inject.Provider<IssuesRepository> hubProvider, javax.inject.Provider<BillingService> userProvider, javax.inject.Provider<AppConfig> authProvider, javax.inject.Provider<PurchaseSender> storeProvider, javax.inject.Provider<ResourceStrings> repositoryProvider, javax.inject.Provider<AppPreferences> settingsProvider, javax.inject.Provider<PurchaseDependencies> screenProvider, javax.inject.Provider<CompositeAnalyticsTracker> analyticsProvider) {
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
        return new PaymentViewModel(this.hubProvider.get(), this.userProvider.get(), this.authProvider.get(), this.storeProvider.get(), this.repositoryProvider.get(), this.settingsProvider.get(), this.screenProvider.get(), this.analyticsProvider.get());
    }
}
