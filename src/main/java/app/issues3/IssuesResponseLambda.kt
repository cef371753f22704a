/*
 * Maps a successful get-issues reply into a GetIssuesResponse and rethrows the exception of a
 * failed one. It reads the products element into IapProduct objects and drops subscriptions that
 * do not start before the requested date. It parses internal-bundle-products into BundleProduct
 * objects, each with a purchase period, and takes the attributes of the issue element as metadata.
 * The constructor's date drives the subscription filter, while service and includeSupplements are
 * passed straight into the result.
 */
package app.issues3

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct
import app.network.request.DqFailure
import app.network.request.DqResponse
import app.network.request.DqSuccess
import util.DateFormats
import xml.XmlNode
import billing.IapData
import java.util.Date

class IssuesResponseLambda(
    val repository: IssuesRepository,
    val date: Date,
    val service: Service,
    val includeSupplements: Boolean
) : (DqResponse) -> GetIssuesResponse {

    /**
     * issueFilter is always null, so both SKU values below are null and never stop the product
     * list from being returned.
     */
    val issueFilter: IapData? = null
    val includeAll = true

    override fun invoke(dqResponse: DqResponse): GetIssuesResponse {

        return with(dqResponse.response) {

            when (this) {

                is DqSuccess -> {

                    val xml = this.xml

                    val iapManagedSku = issueFilter?.sku
                    val iapNonManagedSku = issueFilter?.sku

                    val products = xml.getChild("products")

                    val productList = arrayListOf<IapProduct>()

                    // Each child of products becomes one IapProduct. A flag is true only when its
                    // attribute equals "1"; any other value reads as false.
                    for (product: XmlNode in products.children) {
                        val name = product.getAttribute("product-name")
                        val sku = product.getAttribute("sku")
                        val isSubscription = product.getAttribute("is-subscription") == "1"
                        val isNonConsumable = product.getAttribute("non-consumable") == "1"
                        val isRenewable = product.getAttribute("is-renewable") == "1"
                        val backIssues = product.getAttribute("back-issues")
                        val internalBundleId = product.getAttribute("internal-bundle-id")

                        val iapProduct = IapProduct(
                            name,
                            sku,
                            isSubscription,
                            isNonConsumable,
                            isRenewable,
                            backIssues,
                            internalBundleId
                        )
                        productList.add(iapProduct)
                    }

                    // Subscriptions starting on or after the requested date are left out
                    val activeProductList = arrayListOf<IapProduct>()
                    for (product in productList) {
                        val subscriptionStartDate = product.subscriptionStartDate
                        // A product is kept when it is not a subscription, has no start date, or
                        // starts strictly before date. A subscription starting at exactly the
                        // requested time is dropped, because after is false for equal times.
                        if (!product.isSubscription || subscriptionStartDate == null || date.after(
                                subscriptionStartDate
                            )
                        ) {
                            activeProductList.add(product)
                        }
                    }

                    val internalBundles =
                        xml.getChild("internal-bundle-products")

                    val bundleProductList = arrayListOf<BundleProduct>()

                    for (bundleProduct in internalBundles.children) {
                        val internalBundleId = bundleProduct.getAttribute("id")
                        // The id attribute must be numeric: toInt throws NumberFormatException
                        // otherwise, which fails the whole mapping and therefore the Single.
                        val id = internalBundleId.toInt()
                        val name = bundleProduct.getAttribute("product-name")

                        val isSubscription = bundleProduct.getAttribute("is-subscription") == "1"
                        val nonConsumable = bundleProduct.getAttribute("non-consumable") == "1"
                        val isRenewable = bundleProduct.getAttribute("is-renewable") == "1"
                        val price = bundleProduct.getAttribute("price")

                        val issueDateToAttr =  bundleProduct.getAttribute("issue-date-to")

                        // The parsed issue-date-to and the issue-date-to-type string together form
                        // the bundle's purchase period.
                        val issueDateTo = DateFormats.parseDuration(issueDateToAttr, 10, 1)
                        val issueDateToType =  bundleProduct.getAttribute("issue-date-to-type")
                        val duration = BundleProduct.PurchasePeriod(issueDateTo, issueDateToType)

                        val bundle = BundleProduct(
                            id,
                            name,
                            isSubscription,
                            nonConsumable,
                            isRenewable,
                            price,
                            duration
                        )
                        bundleProductList.add(bundle)
                    }

                    val issue = xml.getChild("issue")
                    val metadata = issue.attributes

                    // The product list is passed only when at least one product survived the date
                    // filter; an empty list becomes null.
                    val products2 = when {
                        activeProductList.isNotEmpty()
                        && iapManagedSku == null
                        && iapNonManagedSku == null -> activeProductList
                        else -> null
                    }

                    // includeAll is always true, and the next two arguments are fixed at false and
                    // null.
                    GetIssuesResponse(
                        metadata,
                        products2,
                        bundleProductList,
                        service,
                        includeSupplements,
                        includeAll,
                        false,
                        null
                    )
                }

                is DqFailure -> throw this.exception
            }
        }
    }
}
