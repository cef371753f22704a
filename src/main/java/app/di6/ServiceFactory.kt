/*
 * One factory class serves two bindings, chosen by kind, which each constructor fixes. The
 * ArticleSupplier constructor sets 0, and get() builds a navigation presenter through the module;
 * the seven-provider constructor sets 1, and get() builds a KymPurchasePresenter. The same six
 * provider fields carry different types for each kind, and get() casts every result, so a provider
 * of the wrong type fails with ClassCastException in get(), not at construction.
 */
package app.di6

import android.content.Context
import app.account4.AccountManager
import app.api.TrialEligibilityRepository
import app.catalog.db.NewspaperCatalogDao
import app.config2.AppConfig
import app.config2.AppPreferences
import app.di2.ArticleSupplier
import app.issues3.ProfileRepository
import app.issues3.SubscriptionRepository
import billing.BillingService
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import dagger.internal.Factory
import javax.inject.Provider
import payment.KymPurchasePresenter
import app.bundles.BundlesViewModel

class ServiceFactory : Factory<Any> {
    /**
     * Only 0 and 1 are ever set; get() sends any value other than 0 to the purchase branch.
     */
    val kind: Int
    // The module when kind is 0, the preferences provider otherwise
    val module: Any
    val contentProvider: Provider<*>
    val configProvider: Provider<*>
    val managerProvider: Provider<*>
    val dao: Provider<*>
    val serviceProvider: Provider<*>
    val accountProvider: Provider<*>

    /**
     * Arguments map to fields by position: contentProvider yields BundlesViewModel, configProvider
     * SubscriptionRepository, managerProvider TrialEligibilityRepository, dao BillingService,
     * serviceProvider AppConfig and accountProvider ProfileRepository. The last provider is kept
     * in module.
     */
    constructor(contentProvider: Provider<*>, configProvider: Provider<*>, managerProvider: Provider<*>, dao: Provider<*>, serviceProvider: Provider<*>, accountProvider: Provider<*>, preferencesProvider: Provider<*>) {
        kind = 1
        this.contentProvider = contentProvider
        this.configProvider = configProvider
        this.managerProvider = managerProvider
        this.dao = dao
        this.serviceProvider = serviceProvider
        this.accountProvider = accountProvider
        this.module = preferencesProvider
    }

    override fun get(): Any {
        when (kind) {
            0 -> {
                val module = this.module as ArticleSupplier
                return module.provideNavigationPresenter(contentProvider.get() as Context, configProvider.get() as AppConfig, managerProvider.get() as ServiceManager, dao.get() as NewspaperCatalogDao, serviceProvider.get() as ServiceReachability, accountProvider.get() as AccountManager)
            }
            else -> {
                // All seven providers are called on each get(), so each call returns a new
                // presenter.
                return KymPurchasePresenter(contentProvider.get() as BundlesViewModel, configProvider.get() as SubscriptionRepository, managerProvider.get() as TrialEligibilityRepository, dao.get() as BillingService, serviceProvider.get() as AppConfig, accountProvider.get() as ProfileRepository, (module as Provider<*>).get() as AppPreferences)
            }
        }
    }

    constructor(module: ArticleSupplier, contentProvider: Provider<*>, configProvider: Provider<*>, managerProvider: Provider<*>, dao: Provider<*>, serviceProvider: Provider<*>, accountProvider: Provider<*>) {
        kind = 0
        this.module = module
        this.contentProvider = contentProvider
        this.configProvider = configProvider
        this.managerProvider = managerProvider
        this.dao = dao
        this.serviceProvider = serviceProvider
        this.accountProvider = accountProvider
    }
}
