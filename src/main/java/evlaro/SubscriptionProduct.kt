/*
 * A product built from a Subscription, always with a monthly period. It is trial-eligible only
 * when the subscription has a promo campaign, and that campaign then drives the template's day
 * count and date.
 */
package evlaro

import com.evsanor.pressreader.android.registration.Subscription
import utils.replacePlaceholders

class SubscriptionProduct(
    id: String,
    title: String,
    price: String,
    priceAmount: Double,
    currency: String,
    days: Int,
    val subscription: Subscription
) : BillingProduct(id, title, price, priceAmount, currency, MonthlyPeriod, days) {

    /**
     * Computed once, at construction.
     */
    val trialEligible: Boolean = subscription.promoCampaign != null

    override fun isTrialEligible() = trialEligible

    override fun formatTemplate(resourceString: String): String {
        val values = mutableMapOf(Pair("{price}", price))
        val promoCampaign = subscription.promoCampaign
        // A campaign overrides durationDays. For example, priority 14 fills {duration} with "14"
        // and {start_date} with the date two weeks ahead.
        if (promoCampaign != null) {
            values["{duration}"] = "${promoCampaign.priority}"
            values["{start_date}"] = formatDate(promoCampaign.priority)
        } else {
            values["{duration}"] = "$durationDays"
            values["{start_date}"] = formatDate(durationDays)
        }
        return resourceString.replacePlaceholders(values)
    }
}
