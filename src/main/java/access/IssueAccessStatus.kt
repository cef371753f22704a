package access

import com.evsanor.pressreader.android.iap.IapProduct

/**
 * hasBalance is mutable while every other field stays fixed after construction.
 */
data class IssueAccessStatus(
    val isAccessGranted: Boolean,
    val needPayment: Boolean,
    val iapProducts: List<IapProduct>,
    val subscriptionBalance: Int,
    var hasBalance: Boolean,
    val priceFormatted: String
) {
    /**
     * Returns the SKUs in the same order as iapProducts.
     */
    fun productIds(): List<String> = iapProducts.mapNotNull { it.sku }
}
