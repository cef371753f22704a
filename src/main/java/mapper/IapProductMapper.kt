package mapper

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.evsanor.gazette.android.R
import iap.IapProductVm

/**
 * Store product details as shown in a bundle row: the recurring price of the first subscription
 * offer (or the one-time price), and a trial when that offer starts with a free phase.
 */
class IapProductMapper(private val context: Context) {
    fun map(details: ProductDetails): IapProductVm {
        val phases = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList.orEmpty()
        val price = phases.lastOrNull()?.formattedPrice ?: details.oneTimePurchaseOfferDetails?.formattedPrice
        val trial = phases.size > 1 && phases.first().priceAmountMicros == 0L
        return IapProductVm(
            details.title,
            details.description,
            phases.lastOrNull()?.let { "${it.formattedPrice} / ${it.billingPeriod}" } ?: price,
            price,
            trial,
            context.getString(if (trial) R.string.pressreader_7day_trial_2018_list_subscribe else R.string.subscribe_to_read)
        )
    }
}
