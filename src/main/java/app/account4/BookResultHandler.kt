/*
 * Caches each received book page in the owner's local data source under the filter used for the
 * request. Only the filter is kept, not the count or tag.
 */
package app.account4

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult

class BookResultHandler(
    private val owner: DefaultBooksRepository,
    count: Int,
    tag: String,
    private val filter: NewspaperFilter
) : Function1<BookPagedResult, Unit> {
    override fun invoke(result: BookPagedResult) {
        val local = this.owner.booksLocalDataSource
        val filter = this.filter
        local.cacheBooks(filter, result)
    }
}
