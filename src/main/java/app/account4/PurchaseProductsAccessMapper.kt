package app.account4

import app.books2.BookPurchaseAction
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct
import io.reactivex.Single

/**
 * A book without access is offered its first purchase product; with none on sale there is nothing
 * to do.
 */
object PurchaseProductsAccessMapper : (List<BookPurchaseProduct>) -> Single<BookPurchaseAction> {
    override fun invoke(products: List<BookPurchaseProduct>): Single<BookPurchaseAction> =
        Single.just(products.firstOrNull()?.let { BookPurchaseAction.PurchaseAction(it) } ?: BookPurchaseAction.NoPurchaseAction)
}
