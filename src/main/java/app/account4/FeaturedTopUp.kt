/*
 * Decides whether a featured page is large enough. If it has fewer than maxItems entries, it is
 * dropped and replaced by a fetch of just-added books under a featured filter, continued by
 * RecentlyAddedFallback.
 */
package app.account4

import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import booktype.BookListType
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.Single

class FeaturedTopUp(private val maxItems: Int, private val repository: DefaultBooksRepository) :
    (BookPagedResult) -> Single<BookPagedResult> {
    override fun invoke(featured: BookPagedResult): Single<BookPagedResult> {
        val items = featured.items
        // Null items count as zero, so a page with no list always triggers the fetch when maxItems
        // is positive.
        val existing = items?.size ?: 0
        if (existing < maxItems) {
            val filter = NewspaperFilters.createBooksFilter("", NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.FEATURED))
            return repository.fetchBooks(
                maxItems,
                null,
                filter,
                listOf(BookListType.justadded)
            )
                .flatMap(RecentlyAddedFallback(maxItems, repository))
        }
        // With maxItems 10, a page of 10 or more items passes through unchanged.
        return Single.just(featured)
    }
}
