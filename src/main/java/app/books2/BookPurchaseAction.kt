/*
 * A closed set of outcomes for a book purchase flow: an access status, a product to buy, no
 * purchase, or dismissal.
 */
package app.books2

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookAccessStatus
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct

sealed class BookPurchaseAction {
    class AccessStatusAction(bookAccessStatus: BookAccessStatus) : BookPurchaseAction()
    class PurchaseAction(val bookPurchaseProduct: BookPurchaseProduct) : BookPurchaseAction()
    /**
     * These two variants are singletons that carry no data.
     */
    object NoPurchaseAction : BookPurchaseAction()
    object DismissAction : BookPurchaseAction()
}
