/*
 * Dagger factory that builds an Initializer from nine injected dependencies. The constructor only
 * stores the nine providers; each get call asks every provider for a value in field order and
 * passes the results to a new Initializer, so two get calls give two distinct Initializer objects.
 */
package app.di;

import app.analytics4.CompositeAnalyticsTracker;
import app.billing2.PurchaseSender;
import app.catalog.db.NewspaperCatalogDao;
import app.config2.AppConfig;
import app.issues3.IssuesRepository;
import app.ui4.ResourceStrings;

import billing.BillingService;

import dagger.internal.Factory;

import com.evsanor.pressreader.android.core.ServiceManager;

import javax.inject.Provider;

import payment.PurchaseDependencies;

public final class ReaderServiceFactory implements Factory {
    public final Provider<IssuesRepository> configProvider;
    public final Provider<BillingService> userProvider;
    public final Provider<AppConfig> authProvider;
    public final Provider<PurchaseSender> cacheProvider;
    public final Provider<ResourceStrings> settingsProvider;
    public final Provider<CompositeAnalyticsTracker> storageProvider;
    public final Provider<ServiceManager> coreProvider;
    public final Provider<NewspaperCatalogDao> catalogProvider;
    public final Provider<PurchaseDependencies> analyticsProvider;

    /**
     * Providers are stored unresolved, so no dependency is created until get runs, and none of
     * them is null-checked here.
     */
    public ReaderServiceFactory(Provider<IssuesRepository> configProvider,
                                Provider<BillingService> userProvider,
                                Provider<AppConfig> authProvider,
                                Provider<PurchaseSender> cacheProvider,
                                Provider<ResourceStrings> settingsProvider,
                                Provider<CompositeAnalyticsTracker> storageProvider,
                                Provider<ServiceManager> coreProvider,
                                Provider<NewspaperCatalogDao> catalogProvider,
                                Provider<PurchaseDependencies> analyticsProvider) {
        this.configProvider = configProvider;
        this.userProvider = userProvider;
        this.authProvider = authProvider;
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.coreProvider = coreProvider;
        this.catalogProvider = catalogProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the Initializer constructor's parameter order,
        // IssuesRepository first and PurchaseDependencies last; because Factory is used raw, the
        // result is typed Object and callers must cast it, and a provider that throws aborts the
        // whole construction.
        return new Initializer(configProvider.get(), userProvider.get(), authProvider.get(), cacheProvider.get(), settingsProvider.get(), storageProvider.get(), coreProvider.get(), catalogProvider.get(), analyticsProvider.get());
    }
}
