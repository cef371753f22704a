/*
 * Maps a user's bundle product to SubscriptionInfo for display, building the balance, period and
 * archive text from Android string resources. Status-based fields come from the BundleStatus that
 * matches the product in the current subscription state. That state must be set before map is
 * called, or those fields take their fallbacks.
 */
package app.subscription

import android.content.Context
import app.bundles.BundleStatus
import syrenex.UserBundleProduct
import mappers.Mapper
import app.subscription.model.SubscriptionInfo
import app.ui4.SubscriptionState
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.purchase.BundleProduct.PurchasePeriod.PeriodUnit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SubscriptionInfoMapper(val context: Context) : Mapper<UserBundleProduct?, SubscriptionInfo>() {

    /**
     * While this is null, no status is matched, the archive text is always unlimited and start is
     * null.
     */
    var subscription: SubscriptionState? = null

    /**
     * SimpleDateFormat holds mutable state, so one mapper instance must not format dates from
     * several threads at once.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("dd MMMM yyyy, hh:mm", Locale.getDefault())

    override fun map(from: UserBundleProduct?): SubscriptionInfo {
        // A null input fails this cast, so callers must pass a product even though the parameter
        // type is nullable.
        from as UserBundleProduct
        val state = subscription
        val status: BundleStatus? = if (state != null) {
            val id = from.bundleProduct.productId
            // The status's bundleId is compared with the product id as a string. The first match
            // wins.
            state.entitlements.filterIsInstance<BundleStatus>().firstOrNull { it.bundleId == id.toString() }
        } else {
            null
        }
        // A matched status with no current balance counts as "0".
        val balance = if (status != null) status.currentBalance ?: "0" else null
        val balanceDescription = if (balance != "0") {
            context.getString(R.string.balance_description, state?.currency, status?.currentBalance)
        } else {
            null
        }
        val period = from.bundleProduct.period
        // Only day and month units get a label; any other unit leaves the period label null.
        val periodText = when (period.unit) {
            PeriodUnit.Days -> context.getString(R.string.period_daily)
            PeriodUnit.Months -> context.getString(R.string.period_monthly)
            else -> null
        }
        // An archive reaching back more than 9999 days counts as unlimited.
        val archive: String = if (status != null && Date().time - status.issueStarDate > 863913600L * 1000) {
            context.getString(R.string.back_issue_archive_unlimited)
        } else {
            // Otherwise the archive start date is formatted.
            status?.let { dateFormat.format(Date(it.issueStarDate)) }
                ?: context.getString(R.string.back_issue_archive_unlimited)
        }
        val id = from.userProductId
        val name = from.bundleProduct.name
        // With no renew date, the expiration stays null.
        val expiration = from.renewDate?.let { dateFormat.format(it) }
        val start = if (status != null) dateFormat.format(status.endDate) else null
        // The first letter is capitalised using the default locale.
        val periodLabel = periodText?.replaceFirstChar { it.titlecase(Locale.getDefault()) }
        return SubscriptionInfo(id, name, balanceDescription, expiration, start, periodLabel, archive)
    }
}
