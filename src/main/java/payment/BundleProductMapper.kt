/*
 * Builds the payment data from six loaded values, first enriching every in-app product in the
 * issues response with its matching bundle's catalog items and all-items flag, then ranking it by
 * an order priority. It then stores the thumbnail string as the pending SKU and applies the loaded
 * product details to the same response.
 */
package payment

import android.util.SparseArray
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import evlaro.PremiumProductInfo
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.registration.Subscription
import app.registration2.RegistrationFieldData

class BundleProductMapper(
    private val issuesResponse: GetIssuesResponse,
    private val viewModel: PurchaseDependencies
) : Function6<List<*>, SparseArray<*>, Map<*, *>, PremiumProductInfo, List<Bundle>, String, PaymentData> {
    override fun invoke(
        subscriptionPlans: List<*>,
        registrationFieldDataSparseArray: SparseArray<*>,
        loadedSkuDetails: Map<*, *>,
        premiumInfo: PremiumProductInfo,
        bundles: List<Bundle>,
        thumbnailUrl: String
    ): PaymentData {
        for (iapProduct in issuesResponse.iapProducts) {
            // Matches on the bundle code equal to the product's internal bundle id, taking the
            // first such bundle.
            val bundle: Bundle? = bundles.find { bundle: Bundle -> bundle.code == iapProduct.internalBundleId }
            val items = bundle?.items
            val hasAllCid = bundle?.isAllBundle
            // With no matching bundle, the product keeps its existing catalog items, but its flag
            // is reset to false below.
            if (items != null) { iapProduct.catalogItems = items as List<Issue> }
            iapProduct.hasAllCid = hasAllCid ?: false
            // An all-items bundle with no listed items sorts last with Int.MAX_VALUE; otherwise
            // the priority is the item count, so three issues give 3.
            iapProduct.orderPriority = if(iapProduct.hasAllCid && iapProduct.catalogItems.isEmpty()) Int.MAX_VALUE else iapProduct.catalogItems.size
        }
        viewModel.pendingSku = thumbnailUrl
        issuesResponse.applyProductDetails(loadedSkuDetails)
        return PaymentData(subscriptionPlans as List<Subscription>, registrationFieldDataSparseArray as SparseArray<RegistrationFieldData>, issuesResponse, premiumInfo, null)
    }
}
