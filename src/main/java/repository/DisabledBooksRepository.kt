/*
 * Implements the books repository with no data. Queries and searches succeed with empty results.
 * Calls that must return one book, a purchase action, a license or a purchase result, or that
 * change the library, fail with UnsupportedOperationException.
 */
package repository

import app.books.BookRepository
import app.books2.BookPurchaseAction
import app.mylibrary.book.MyLibraryBook
import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksId
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicense
import io.reactivex.Single

/**
 * The books repository of a build without books: every list is empty, and every action on a book
 * fails.
 */
class DisabledBooksRepository : BookRepository {

    override fun observeBooks(): Resource<BookPagedResult> = Resource.EmptyResource()

    /**
     * The listener is dropped, because with no data there is never a change to report.
     */
    override fun setChangeListener(listener: Function1<in Resource<BookPagedResult>, Unit>) {}

    override fun clear() {}

    override fun refresh() {}

    override fun getCachedBooks(): List<Book> = emptyList()

    /**
     * Searches succeed with an empty page rather than an error, whatever the filter, sort or page
     * number.
     */
    override fun searchBooks(filter: NewspaperFilter, sort: String?, page: Int): Single<BookPagedResult> =
        Single.just(BookPagedResult())

    override fun searchByQuery(query: String, page: Int, sort: String?): Single<BookPagedResult> =
        Single.just(BookPagedResult())

    /**
     * A lookup of one book by id has no empty answer, so it fails, while the lookup of several ids
     * returns an empty list.
     */
    override fun getBookById(bookId: String): Single<Book> = disabled()

    override fun getBooksById(bookId: BooksId): Single<List<Book>> = Single.just(emptyList())

    override fun getLibraryBooks(): Single<List<MyLibraryBookSingleItem>> = Single.just(emptyList())

    override fun getPurchaseAction(book: Book?): Single<BookPurchaseAction> = disabled()

    override fun renewLicense(book: Book): Single<BookRenewLicense> = disabled()

    override fun purchase(book: BookPurchaseProduct): Single<Unit> = disabled()

    override fun removeFromLibrary(libraryBook: MyLibraryBook): Single<Unit> = disabled()

    override fun isDownloaded(book: MyLibraryBook?): Boolean = false

    /**
     * Reports that there is no subscription, rather than raising an error.
     */
    override fun checkSubscription(): Single<Boolean> = Single.just(false)

    override fun requestLicense(book: Book, force: Boolean): Single<License> = disabled()

    /**
     * Shared by every action that needs a real book. The error reaches the subscriber's onError;
     * nothing is thrown when the method is called.
     */
    private fun <T> disabled(): Single<T> = Single.error(UnsupportedOperationException("Books are disabled"))
}
