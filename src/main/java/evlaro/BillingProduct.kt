/*
 * Models a purchasable product with an id, title, display price, a parsed numeric amount, currency
 * and a day count. Subclasses decide trial eligibility and how a text template is filled, using
 * formatDate for dates counted from today. The Factory builds a SubscriptionProduct from a
 * Subscription.
 */
package evlaro

import com.evsanor.pressreader.android.registration.Subscription
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import util.DateFormats

abstract class BillingProduct(
    val id: String,
    val title: String,
    val price: String,
    val priceAmount: Double,
    val currency: String,
    term: BillingPeriod,
    val durationDays: Int,
) {
    abstract fun isTrialEligible(): Boolean
    abstract fun formatTemplate(resourceString: String): String

    /**
     * Adds days to the current date and formats it as "d MMM yyyy" in the device locale, so 7
     * gives the date one week ahead.
     */
    fun formatDate(days: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DATE, days)
        return SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(c.time)
    }

    companion object Factory {
        /**
         * Non-digit, non-dot characters are stripped before parsing, so "$4.99" becomes "4.99".
         * Days come from the promo campaign's priority, or 7 without a campaign.
         */
        fun fromSubscription(subscription: Subscription) =
            SubscriptionProduct(
                subscription.productId,
                subscription.name,
                subscription.price,
                DateFormats.parseDouble(
                    subscription.price.replace("[^\\d.]+".toRegex(), ""),
                0.0
                ),
                subscription.currency,
                subscription.promoCampaign?.priority ?: 7,
                subscription)
    }
}
