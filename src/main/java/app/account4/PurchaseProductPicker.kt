/*
 * Picks a purchase action from a product list: the first product priced exactly 0.0 is purchased,
 * and an empty list yields NoPurchaseAction.
 */
package app.account4

import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct
import app.books2.BookPurchaseAction
import io.reactivex.Single

object PurchaseProductPicker : (List<BookPurchaseProduct>) -> Single<BookPurchaseAction?> {
    override fun invoke(products: List<BookPurchaseProduct>): Single<BookPurchaseAction?> {
        val free = products.firstOrNull { it.price == 0.0f }

        val action: BookPurchaseAction? = when {
            free != null -> BookPurchaseAction.PurchaseAction(free)
            // Prices of 1.99 and 4.99 give DismissAction, because neither is free.
            products.isNotEmpty() -> BookPurchaseAction.DismissAction
            else -> BookPurchaseAction.NoPurchaseAction
        }

        return Single.just<BookPurchaseAction?>(action)
    }
}
