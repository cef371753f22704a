package app.account4

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookActiveLicense
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksId
import io.reactivex.Single

/**
 * Loads the books the user holds effective licences for, by their book ids.
 */
class LicensedBooksLoader(private val repository: DefaultBooksRepository) : (List<BookActiveLicense>?) -> Single<List<Book>> {
    override fun invoke(licenses: List<BookActiveLicense>?): Single<List<Book>> =
        repository.getBooksById(BooksId(licenses.orEmpty().map { it.bookId }.distinct()))
}
