/*
 * Builds the license lookup for one active book: it fetches that book's license from the remote
 * source and passes the resulting Single through ActiveProductTransform.
 */
package app.account4

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookActiveLicense
import io.reactivex.Single

internal class ActiveLicenseMapper(
    private val owner: DefaultBooksRepository
) : (BookActiveLicense) -> Single<*> {
    override fun invoke(active: BookActiveLicense): Single<*> {
        val bookId = active.bookId
        val remote = owner.booksRemoteDataSource
        val single = remote.fetchLicense(bookId)
        return single.u(ActiveProductTransform)
    }
}
