/*
 * Turns an availability flag into a book request.
 */
package app.account4

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import io.reactivex.Single

class BooksAvailableHandler(
    private val owner: DefaultBooksRepository,
    private val filter: NewspaperFilter
) : Function1<Boolean, Single<BookPagedResult>> {
    /**
     * Number of books requested when books are available.
     */
    private val pageSize = 20
    override fun invoke(isBooksAvailable: Boolean): Single<BookPagedResult> {
        return if (isBooksAvailable) {
            owner.searchBooks(filter, null, pageSize)
        } else {
            // An empty result is still emitted, so downstream code receives a value rather than
            // nothing.
            Single.just(BookPagedResult())
        }
    }
}
