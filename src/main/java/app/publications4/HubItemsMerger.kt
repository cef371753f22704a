/*
 * Folds one page of book results into the hub sections and publishes every section as a success
 * not flagged for more. Books sections are rebuilt with default filters, the page token and their
 * own standout value; other sections pass through unchanged.
 */
package app.publications4

import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import kotlin.jvm.functions.Function1
import app.ui4.Resource

class HubItemsMerger(
    private val items: List<HubItemView<*>>,
    private val viewModel: PublicationsHubViewModel,
) : Function1<BookPagedResult, Unit> {

    // Appends the loaded books to each books section, followed by a loader while more pages exist.
    override fun invoke(pagedResult: BookPagedResult) {
        val mergedItems = items.map { view ->
            if (view !is HubItemView.Books) {
                return@map view // Not a books item.
            }
            val hasMore = pagedResult.continuationToken != null
            // Filtering to SingleBook drops any earlier Loader and other item kinds, so the list
            // ends with at most one Loader; e.g. 3 books, 2 new and a token give 6 items.
            val singleBooks = view.items.filterIsInstance<HubItem.SingleBook>()
            val newBooks = pagedResult.items.orEmpty().map { HubItem.SingleBook(it) }
            val merged = singleBooks + newBooks + (if (hasMore) listOf(HubItem.Loader) else emptyList())
            HubItemView.Books(
                merged,
                NewspaperFilters.createDefault(),
                pagedResult.continuationToken,
                view.standout
            )
        }
        viewModel.stateFlow.value = Resource.SuccessResource(mergedItems, false)
    }
}
