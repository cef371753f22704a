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
import wt.u_2
import app.ui4.Resource

/**
 * BookCatalog with no backing data: lookups and searches succeed with empty results, while
 * licensing, purchase, renewal, details and lookup by id fail with "Not supported.".
 */
class BookCatalogStub : BookCatalog {
    /**
     * Stays Idle, since nothing in this class ever replaces it.
     */
    private var pagedResults = Resource.Idle<BookPagedResult>()
    /**
     * Always empty, as no method assigns it.
     */
    private var books: List<Book> = emptyList()

    /**
     * The listener is ignored and never invoked.
     */
    override fun setChangeListener(loadCompletion: (Any?) -> Unit) {
        // stub
    }
    override fun getLibraryBooks(): u_2<List<MyLibraryBookSingleItem>> {
        return u_2.r(emptyList())
    }

    override fun clear() {
        // stub
    }

    override fun getCachedBooks(): List<Book> = books

    override fun getBooksById(booksId: BooksId): u_2<List<Book>> {
        return u_2.r(emptyList())
    }

    override fun checkSubscription(): u_2<Boolean> {
        return u_2.r(false)
    }

    override fun searchBooks(newspaperFilter: NewspaperFilter, sortBy: String?, page: Int): u_2<BookPagedResult> {
        return u_2.r(BookPagedResult())
    }

    override fun refresh() {
        // stub
    }

    /**
     * Returns the Idle resource; observers never see a loaded state.
     */
    override fun observeBooks(): Resource<BookPagedResult> = pagedResults

    override fun requestLicense(book: Book, isRental: Boolean): u_2<License> {
        return u_2.m(Exception("Not supported."))
    }

    override fun getBookById(bookId: String): u_2<Book> {
        return u_2.m(Exception("Not supported."))
    }

    override fun purchase(bookPurchaseProduct: BookPurchaseProduct): u_2<Unit> {
        return u_2.m(Exception("Not supported."))
    }

    override fun download(myLibraryBookItem: MyLibraryBook): u_2<Unit> {
        // Download reports success while isDownloaded keeps returning false.
        return u_2.r(Unit)
    }

    override fun isDownloaded(myLibraryBookItem: MyLibraryBook?): Boolean = false

    override fun renewLicense(book: Book): u_2<BookRenewLicense> {
        return u_2.m(Exception("Not supported."))
    }

    override fun getBookDetails(book: Book?): u_2<BookPurchaseAction> {
        return u_2.m(Exception("Not supported."))
    }

    override fun searchByQuery(query: String, page: Int, sortBy: String?): u_2<BookPagedResult> {
        return u_2.r(BookPagedResult())
    }
}
