package app.account4

import booktype.BookListType
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import io.reactivex.Single

// Falls back to new releases when there are fewer recently added books than the threshold.
class RecentlyAddedFallback(
    private val threshold: Int,
    private val owner: DefaultBooksRepository
) : Function1<BookPagedResult, Single<BookPagedResult>> {
    override fun invoke(recentlyAdded: BookPagedResult): Single<BookPagedResult> {
        val itemsSize = recentlyAdded.items?.size ?: 0
        // Below the threshold, recently added results are replaced by a new-releases query of
        // threshold items with the default filter.
        return if (itemsSize < threshold) {
            val maxItems = threshold
            val filter = NewspaperFilters.createDefault()
            val sortType = listOf(BookListType.newreleases)
            owner.fetchBooks(maxItems, null, filter, sortType).flatMap(
                ListMapper({ recentlyReleased: BookPagedResult ->
                    val map = recentlyReleased.items?.size ?: 0
                    // New releases are kept only if they reach the threshold; otherwise an empty
                    // result is returned. With threshold 10: 4 recent and 10 new gives the 10, but
                    // 4 recent and 6 new gives empty.
                    if (map >= threshold) Single.just(recentlyReleased) else Single.just(BookPagedResult())
                } , 0) as io.reactivex.functions.Function<BookPagedResult, Single<BookPagedResult>>
            )
        } else {
            // At or above the threshold, the recently added result passes through unchanged.
            Single.just(recentlyAdded)
        }
    }
}
