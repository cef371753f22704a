/*
 * Snapshot of one bundle's status: trial flag, end date, issue date range, optional ids and
 * balances, and the ids of superior bundles.
 */
package app.bundles

data class BundleStatus(
    val productName: String? = null,
    val isFreeTrialBundle: Boolean,
    val endDate: Long,
    val bundleId: String,
    val productId: String?,
    val userBundleId: String?,
    val issueStarDate: Long,
    val issueEndDate: Long,
    val initialBalance: String?,
    val currentBalance: String?,
    val superiorBundles: List<String>
)
