/*
 * Stands in for the book catalog with fixed answers. Searches and lookups by filter, query or id
 * list give empty results, and the subscription check gives false. License, single book, purchase,
 * renewal and detail requests fail with an error. Listener, clear and refresh calls do nothing,
 * and no method changes the two fields, so cached books and observed results stay at their initial
 * values.
 */
package app.account4

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicense
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksId
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import app.mylibrary.book.MyLibraryBook
import app.books.BookCatalog
import app.books2.BookPurchaseAction
import io.reactivex.Single
import app.ui4.Resource

class BookCatalogStub : BookCatalog {
    /**
     * Idle resource handed out by observeBooks; nothing here reassigns it.
     */
    private var pagedResults = Resource.Idle<BookPagedResult>()
    private var books: List<Book> = emptyList()

    override fun setChangeListener(loadCompletion: (Any?) -> Unit) {
        // stub
    }
    override fun getLibraryBooks(): Single<List<MyLibraryBookSingleItem>> {
        return Single.just(emptyList())
    }

    override fun clear() {
        // stub
    }

    override fun getCachedBooks(): List<Book> = books

    override fun getBooksById(booksId: BooksId): Single<List<Book>> {
        return Single.just(emptyList())
    }

    override fun checkSubscription(): Single<Boolean> {
        return Single.just(false)
    }

    override fun searchBooks(newspaperFilter: NewspaperFilter, sortBy: String?, page: Int): Single<BookPagedResult> {
        // A new default result on each call, whatever the filter, sort order or page.
        return Single.just(BookPagedResult())
    }

    override fun refresh() {
        // stub
    }

    override fun observeBooks(): Resource<BookPagedResult> = pagedResults

    override fun requestLicense(book: Book, isRental: Boolean): Single<License> {
        // Subscribers get onError with this exception, not an empty value.
        return Single.error(Exception("Not supported."))
    }

    override fun getBookById(bookId: String): Single<Book> {
        return Single.error(Exception("Not supported."))
    }

    override fun purchase(bookPurchaseProduct: BookPurchaseProduct): Single<Unit> {
        return Single.error(Exception("Not supported."))
    }

    override fun download(myLibraryBookItem: MyLibraryBook): Single<Unit> {
        // Completes at once with no effect, while isDownloaded below still answers false for the
        // same item.
        return Single.just(Unit)
    }

    override fun isDownloaded(myLibraryBookItem: MyLibraryBook?): Boolean = false

    override fun renewLicense(book: Book): Single<BookRenewLicense> {
        return Single.error(Exception("Not supported."))
    }

    override fun getBookDetails(book: Book?): Single<BookPurchaseAction> {
        return Single.error(Exception("Not supported."))
    }

    override fun searchByQuery(query: String, page: Int, sortBy: String?): Single<BookPagedResult> {
        // Like searchBooks, the query, page and sort order are ignored.
        return Single.just(BookPagedResult())
    }
}
