/*
 * Returns the premium product info unchanged, adding its product id to the issue response's IAP
 * product list as a side effect.
 */
package payment

import evlaro.PremiumProductInfo
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.iap.IapProduct
import app.extensions.isNotNullOrBlank

internal class IapProductAdder(
    private val premiumOnly: Boolean,
    private val issuesResponse: GetIssuesResponse
) : Function1<PremiumProductInfo, PremiumProductInfo> {

    override fun invoke(item: PremiumProductInfo): PremiumProductInfo {
        // add the subscription product to the collection of IAP products.
        if (!premiumOnly && issuesResponse.iapProducts.none { it.sku == item.premiumProductId } && item.premiumProductId.isNotNullOrBlank()) {
            issuesResponse.iapProducts.add(IapProduct("", item.premiumProductId!!, false, false, false, "", ""))
        }
        return item
    }
}
