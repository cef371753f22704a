/*
 * Builds a BillingService around a BillingClient builder made from the provided Context.
 */
package app.di2

import android.content.Context
import billing.BillingService
import dagger.internal.Factory

class BillingClientFactory(
    val module: AppModule,
    val contextProvider: javax.inject.Provider<Context>
) : Factory<BillingService> {

    override fun get(): BillingService {
        val context = this.contextProvider.get()
        val provider = com.android.billingclient.api.BillingClient.newBuilder(context)
        // Pending purchases are enabled for one-time products, and the builder itself, not a built
        // client, is passed to BillingService.
        provider.enablePendingPurchases(com.android.billingclient.api.PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        return BillingService(provider)
    }
}
