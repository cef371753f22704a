/*
 * Copies the attributes of one subscription element into the shared SubscriptionState given at
 * construction. Numeric and date fields are parsed inside try blocks, so a bad value is logged and
 * leaves its field as it was while later fields are still read. Flags are set true only when the
 * attribute is exactly "1" or "true", so a missing attribute reads as false.
 */
package app.api

import android.sax.StartElementListener
import android.text.TextUtils
import app.ui4.SubscriptionState
import org.xml.sax.Attributes
import java.text.SimpleDateFormat
import java.util.Locale

class SubscriptionParser(private val subscriptionState: SubscriptionState) : StartElementListener {
    /**
     * Attributes must be non-null; the !! throws NullPointerException otherwise.
     */
    override fun start(attributes: Attributes?) {
        subscriptionState.label = attributes!!.getValue("subscription-plan")
        subscriptionState.currency = attributes.getValue("subscription-id")
        // Last four characters of the subscription id's hash code
        subscriptionState.region = subscriptionState.currency?.let {
            // For example, hash 123456789 gives "6789" and -98765 gives "8765"; the decimal form
            // needs at least four characters, or substring gets a negative index.
            it.hashCode().toString().run {
                substring(this.length - 4)
            }
        } ?: "0000"

        try {
            subscriptionState.status = attributes.getValue("subscription-status").toInt()
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
        try {
            // If remaining-free-credits is missing or not numeric, hasActive below is skipped too,
            // since both share this try block.
            subscriptionState.retryCount = attributes.getValue("remaining-free-credits").toInt()
            subscriptionState.hasActive = "1" == attributes.getValue("balance-in-issues")
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
        subscriptionState.hasAccess = "1" == attributes.getValue("trial")
        attributes.getValue("is-free") == "1"
        try {
            val expiryString = attributes.getValue("expiration-date")
            if (!TextUtils.isEmpty(expiryString)) {
                // Dates are parsed as yyyy-MM-dd with the US locale, independent of the device
                // locale; an empty value leaves expiryDate unchanged.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                subscriptionState.expiryDate = sdf.parse(expiryString)
            }
        } catch (t: Throwable) {
            timber.log.Timber.e(t)
        }

        try {
            val subscriptionFamily = attributes.getValue("subscription-family")
            if (TextUtils.isEmpty(subscriptionFamily)) {
                timber.log.Timber.tag("SubscriptionService")
                timber.log.Timber.i("Empty subscription-family")
            }
        } catch (t: Throwable) {
            timber.log.Timber.tag("SubscriptionService")
            timber.log.Timber.i(t,  "Error reading subscription-family: ")
        }

        try {
            val revenueSource = attributes.getValue("revenue-source")
        } catch (t: Throwable) {
            timber.log.Timber.tag("SubscriptionService")
            timber.log.Timber.i(t,  "Error reading revenue-source: ")
        }


        subscriptionState.trial = "1" == attributes.getValue("is-unlimited-account")

        subscriptionState.plan = attributes.getValue("subscription-behaviour")

        subscriptionState.renewable = "true" == attributes.getValue("expiration-date-hidden")

        subscriptionState.defaultCountry = attributes.getValue("current-country")
        subscriptionState.tier = attributes.getValue("subscription-type")

        subscriptionState.autoRenew = "1" == attributes.getValue("initialFreeTrial")
        subscriptionState.token = attributes.getValue("premium-product-id")
    }
}
