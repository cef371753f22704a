package app.di2

import android.content.Context
import billing.BillingService
import dagger.internal.Factory

class BillingClientFactory(
    val module: AppModule,
    val contextProvider: vu.a_2<Context>
) : Factory<BillingService> {

    override fun get(): BillingService {
        val context = this.contextProvider.get()
        // A new billing provider is built per call from the given context.
        val provider = u7.d_2.a_2(context)
        provider.a = ob.w_2(true, false, null)
        return BillingService(provider)
    }
}
