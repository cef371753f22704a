/*
 * Reads the map's first value in iteration order, then its first subscription offer and that
 * offer's pricing phases. An empty map or any null link yields false.
 */
package app.trial

import com.android.billingclient.api.ProductDetails

// Eligible when the first pricing phase of the first offer costs nothing.
class TrialEligibilityCheck(val owner: TrialEligibilityRepository) : Function1<Map<String, ProductDetails>, Boolean> {
    override fun invoke(data: Map<String, ProductDetails>): Boolean {
        var result: Boolean = false
        if (!data.values.isEmpty()) {
            val first = data.values.first()
            var list = first.subscriptionOfferDetails
            // get(0) throws when the offer list is empty rather than null.
            val item = list?.get(0)
            var list2: List<ProductDetails.PricingPhase>? = null
            if (list != null && item != null) {
                var list3 = item.pricingPhases
                if (list3 != null) {
                    list2 = list3.pricingPhaseList
                }
            }
            val it = list2 ?: emptyList()
            result = when {
                // A first phase of 0 micros returns true; 1990000 returns false.
                !it.isEmpty() -> it[0].priceAmountMicros <= 0
                else -> false
            }
        }
        return result
    }
}
