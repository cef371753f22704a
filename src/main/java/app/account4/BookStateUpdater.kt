/*
 * Stores the received page as the owner's successful paged-book state, then passes that updated
 * state to the callback. Because of this order, the callback always sees the new page.
 */
package app.account4

import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult

class BookStateUpdater(
    private val owner: DefaultBooksRepository,
    private val callback: Function1<Resource<BookPagedResult>, Unit>
) : Function1<BookPagedResult, Unit> {
    override fun invoke(bookPagedResult: BookPagedResult) {
        owner.pagedBooksState = owner.pagedBooksState.copySuccess(bookPagedResult)
        callback.invoke(owner.pagedBooksState)
    }
}
