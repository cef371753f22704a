package app.order

import access.IssueAccessStatus
import com.evsanor.pressreader.android.iap.IapProduct

internal class FilterVerifiedIapLambda(private val state:IssueAccessStatus): Function1<List<String>, IssueAccessStatus> {
    override fun invoke(verifiedIapProduct: List<String>): IssueAccessStatus {
        val products = arrayListOf<IapProduct>()
        // Keeps only products whose sku appears in the verified list, preserving their order.
        for (product in state.iapProducts) {
            if (verifiedIapProduct.contains(product.sku)) {
                products.add(product)
            }
        }
        // The status list is changed in place and the same object is returned.
        state.iapProducts.clear()
        state.iapProducts.addAll(products)

        return state
    }
}
