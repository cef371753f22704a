/*
 * Used as a flatMap step on a cached page: a page with items is returned as is, and an empty page
 * triggers a remote fetch of the same page.
 */
package app.account4

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import io.reactivex.Single

class CachedBooksFallback(
    private val fetchRemoteBooks: (Int, String?, NewspaperFilter) -> Single<BookPagedResult>,
    private val offset: Int,
    private val query: String?,
    private val filter: NewspaperFilter,
    private val repository: DefaultBooksRepository,
) : (BookPagedResult) -> Single<BookPagedResult> {
    override fun invoke(cached: BookPagedResult): Single<BookPagedResult> {
        if (!cached.getItemsOrEmpty().isEmpty()) {
            return Single.just(cached)
        }
        // BookResultHandler runs only on success; a null query reaches it as an empty string,
        // while the remote fetch still gets null.
        return fetchRemoteBooks.invoke(offset, query, filter)
            .doOnSuccess(BookResultHandler(repository, offset, query ?: "", filter))
    }
}
