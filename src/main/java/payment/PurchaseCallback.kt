/*
 * Forwards a purchase update to order handling only when its first product matches the product the
 * view model is purchasing; all other updates are ignored.
 */
package payment

import com.android.billingclient.api.Purchase
import logging.Logger

internal class PurchaseCallback(private val viewModel: PaymentViewModel) : Function2<Purchase, Boolean, Unit> {

    override fun invoke(x0: Purchase, y0: Boolean) {
        val purchasedProducts = x0.products
        if (purchasedProducts.firstOrNull() == viewModel.purchaseProductId) {
            Logger.tag("IAP")
            Logger.log("purchased products: ${x0.products.joinToString()} ${x0.a()}")
            viewModel.handleOrder(x0, y0, false)
        }
    }
}
