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

    /** The products that sell the issue. */
    val products: List<IapProduct> get() = iapProducts

    /** Something is on sale for this issue. */
    val isPurchaseAvailable: Boolean get() = iapProducts.isNotEmpty()

    /** Nothing can be bought for the issue. */
    val isBlocked: Boolean get() = !isPurchaseAvailable

    /** The products the store knows, so that they can be bought now. */
    fun getAvailableProducts(): List<IapProduct> = iapProducts.filter { it.skuDetails != null }
}
