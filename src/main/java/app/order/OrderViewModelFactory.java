/*
 * Holds the injected providers as raw javax.inject.Provider objects in one array. It turns them
 * into the eleven OrderViewModel constructor arguments only when get() is called.
 */
package app.order;

import app.analytics4.CompositeAnalyticsTracker;
import app.catalog.db.NewspaperCatalogDao;
import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.dalravan.DalraVanHotSpotSource;
import app.issues3.IssuesRepository;
import app.issues3.SubscriptionRepository;
import app.settings3.HotspotManager;

import billing.BillingService;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.ui.OrderViewModel;

/**
 * Builds a new OrderViewModel on every get; the eleven providers come in the constructor's order.
 */
public final class OrderViewModelFactory implements dagger.internal.Factory<OrderViewModel> {
    public final javax.inject.Provider[] providers;

    public OrderViewModelFactory(javax.inject.Provider reachability, javax.inject.Provider serviceManager, javax.inject.Provider subscriptions, javax.inject.Provider billing, javax.inject.Provider issues, javax.inject.Provider catalog, javax.inject.Provider hotspots, javax.inject.Provider analytics, javax.inject.Provider config, javax.inject.Provider preferences, javax.inject.Provider dalraVan) {
        // The array index is the contract with get(): index 0 is reachability and index 10 is
        // dalraVan, so reordering the array or the casts mismatches the arguments.
        this.providers = new javax.inject.Provider[] {reachability, serviceManager, subscriptions, billing, issues, catalog, hotspots, analytics, config, preferences, dalraVan};
    }

    @Override
    public OrderViewModel get() {
        javax.inject.Provider[] p = this.providers;
        // Each provider is queried only at this point. Because the providers are raw, a provider
        // in the wrong slot fails here with a ClassCastException, not when the factory is
        // constructed.
        return new OrderViewModel((ServiceReachability) p[0].get(), (ServiceManager) p[1].get(), (SubscriptionRepository) p[2].get(), (BillingService) p[3].get(), (IssuesRepository) p[4].get(), (NewspaperCatalogDao) p[5].get(), (HotspotManager) p[6].get(), (CompositeAnalyticsTracker) p[7].get(), (AppConfig) p[8].get(), (AppPreferences) p[9].get(), (DalraVanHotSpotSource) p[10].get());
    }
}
