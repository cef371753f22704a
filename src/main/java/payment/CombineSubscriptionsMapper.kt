/*
 * Combines the loaded plans, registration fields, product details, premium info, thumbnail string
 * and selected product into one payment data. Before building it, the mapper stores the thumbnail
 * string as the pending SKU and applies the details to the shared issues response.
 */
package payment

import android.util.SparseArray
import com.evsanor.pressreader.android.core.GetIssuesResponse
import evlaro.PremiumProductInfo
import com.evsanor.pressreader.android.registration.Subscription
import app.registration2.RegistrationFieldData

class CombineSubscriptionsMapper(
    private val viewModel: PurchaseDependencies,
    private val issuesResponse: GetIssuesResponse
) : Function6<List<*>, SparseArray<*>, Map<*, *>, PremiumProductInfo, String, Map<*, *>, PaymentData>{
    override fun invoke(
        subscriptionPlans: List<*>,
        registrationFieldDataSparseArray: SparseArray<*>,
        loadedSkuDetails: Map<*, *>,
        premiumInfo: PremiumProductInfo,
        thumbnailUrl: String,
        selectedProductVal: Map<*, *>
    ): PaymentData {
        viewModel.pendingSku = thumbnailUrl
        issuesResponse.applyProductDetails(loadedSkuDetails)
        // The first value of the selected-product map, in its iteration order, becomes the chosen
        // ProductDetails.
        return PaymentData(subscriptionPlans as List<Subscription>, registrationFieldDataSparseArray as SparseArray<RegistrationFieldData>, issuesResponse, premiumInfo, selectedProductVal.values.first() as com.android.billingclient.api.ProductDetails)
    }
}
