/*
 * Returns a copy of the access status that keeps only the IAP products whose SKU appears in the
 * verified list, in their original order; an empty verified list leaves no products.
 */
package app.order

import access.IssueAccessStatus
import com.evsanor.pressreader.android.iap.IapProduct

internal class FilterVerifiedIapLambda(private val state:IssueAccessStatus): Function1<List<String>, IssueAccessStatus> {
    override fun invoke(verifiedIapProduct: List<String>): IssueAccessStatus {
        val products = arrayListOf<IapProduct>()
        for (product in state.iapProducts) {
            if (verifiedIapProduct.contains(product.sku)) {
                products.add(product)
            }
        }
        return state.copy(iapProducts = products)
    }
}
