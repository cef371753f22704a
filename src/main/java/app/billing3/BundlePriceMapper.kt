/*
 * A billing callback that stores product details on the issues response, writes a price into each
 * bundle's extra field and posts payment items built from the priced bundles to the view model.
 */
package app.billing3

import app.ui4.Resource
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.iap.IapProduct

 class BundlePriceMapper(
    private val response: GetIssuesResponse?,
    private val bundles: List<Bundle>,
    private val viewModel: BundlePaymentViewModel,
    private val products: List<IapProduct>,
    private  val resultSink:Resource<List<Bundle>>
) : (Map<String, ProductDetails?>?) -> Unit {

    override fun invoke(details: Map<String, ProductDetails?>?) {
        response?.updateProductDetails(details)

        bundles.forEach {
            // A null details map throws here; a bundle with no entry keeps its old extra; a
            // subscription takes the last pricing phase of its first offer, otherwise the one-time
            // price is used.
            details!![it.productId]?.let { productDetails ->
                val price = productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice
                    ?: productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                it.extra = price
            }

        }
        // Bundles whose extra is null or empty are dropped.
        val withProduct = bundles.filter { it.extra?.isNotEmpty() ?: false }
        val options = viewModel.buildPaymentItems(withProduct, products, response)

        viewModel.paymentLiveData.value = resultSink.withData(options)
    }
}
