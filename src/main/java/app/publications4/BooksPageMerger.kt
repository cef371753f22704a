/*
 * Appends a fetched book page to the previous books, publishes the result and stores the page's
 * continuation token for the next load.
 */
package app.publications4

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import kotlin.jvm.functions.Function1
import app.ui4.Resource

class BooksPageMerger(
    private val books: List<Book>?,
    private val viewModel: SearchViewModel,
) : Function1<BookPagedResult, Unit> {

    override fun invoke(pagedResult: BookPagedResult) {
        val newItems = mutableListOf<Book>()
        books?.let {newItems.addAll(it)}
        newItems.addAll(pagedResult.items.orEmpty())
        // A null bookResults stays null; otherwise it becomes a success with more pages flagged
        // while a token exists.
        viewModel.bookResults.value = viewModel.bookResults.value?.let {
            Resource.SuccessResource(newItems, pagedResult.continuationToken != null)
        }
        viewModel.nextBookPageToken = pagedResult.continuationToken
    }
}
