/*
 * An in-app purchase product whose trial eligibility is fixed by a constructor flag.
 */
package evlaro

import com.evsanor.pressreader.android.iap.IapProduct
import utils.replacePlaceholders

class InAppBillingProduct(
    id: String,
    title: String,
    price: String,
    priceAmount: Double,
    currency: String,
    term: BillingPeriod,
    days: Int,
    val trialEligible: Boolean,
    iapProduct : IapProduct
) : BillingProduct(id, title, price, priceAmount, currency, term, days) {

    override fun isTrialEligible() = trialEligible

    /**
     * Fills {price}, {duration} and {start_date}. For example, durationDays 30 gives "30", plus
     * the date 30 days from today.
     */
    override fun formatTemplate(resourceString: String) =
        resourceString.replacePlaceholders(mutableMapOf(
            Pair("{price}", price),
            Pair("{duration}", durationDays.toString()),
            Pair("{start_date}", formatDate(durationDays)))
        )
}
