/*
 * Turns each user-bundle element into a UserBundleProduct. It adds the result to the list and
 * stores it as current so nested bundle items attach to it.
 */
package app.api

import android.sax.StartElementListener
import app.bundles.PurchaseStatus
import util.DateFormats
import syrenex.UserBundleProduct
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class PurchaseItemParser(val results: MutableList<UserBundleProduct>,
                         val current: Ref.ObjectRef<UserBundleProduct>) : StartElementListener {
    override fun start(attrs: Attributes) {
        // Both ids must be integers. A missing or non-numeric value throws out of start.
        val userId = attrs.getValue("user-product-id").toInt()
        val productId = attrs.getValue("product-id").toInt()
        val productName = attrs.getValue("product-name")
        // A flag is true only when the attribute is exactly "1". Any other value or a missing
        // attribute gives false.
        val isSubscription = "1" == attrs.getValue("is-subscription")
        val isSingleIssue = "1" == attrs.getValue("is-consumable")
        val isAutoRenewable = "1" == attrs.getValue("is-auto-renewable")
        val formattedPrice = attrs.getValue("formatted-bundle-price")
        val periodCount = DateFormats.parseInt(
                attrs.getValue("issue-date-to"), 10, 1)
        val periodUnit = attrs.getValue("issue-date-to-type")
        val p = BundleProduct.PurchasePeriod(periodCount,
                periodUnit)
        val product = BundleProduct(productId, productName, isSubscription,
                isSingleIssue, isAutoRenewable, formattedPrice, p)
        val statusName = attrs.getValue("status-name")
        // The status name must match a PurchaseStatus constant exactly, or valueOf throws.
        val status = PurchaseStatus.valueOf(statusName)
        val purchase = UserBundleProduct(userId, product, status)
        // getIndex returns -1 when the attribute is absent, so renewDate is only set when
        // renew-date is present.
        if (attrs.getIndex("renew-date") >= 0) {
            try {
                // The date is parsed as year-month-day with the US locale. If parsing fails, the
                // error is logged and renewDate stays unset.
                val renew = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        .parse(attrs.getValue("renew-date"))
                purchase.renewDate = renew
            } catch (e: ParseException) {
                timber.log.Timber.e(e)
            }
        }
        results.add(purchase)
        // This must happen after the add so later item elements attach to this purchase.
        current.element = purchase
    }
}
