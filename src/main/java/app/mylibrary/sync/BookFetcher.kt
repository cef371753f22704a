/*
 * Looks up one book by id in the owner's repository and hands any lookup error to BookMapper, so
 * the stream can resume instead of failing.
 */
package app.mylibrary.sync

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import io.reactivex.Single

class BookFetcher(private val owner: MyLibrarySync) : Function1<String, Single<Book>> {
    override fun invoke(bookId: String): Single<Book> =
        owner.booksRepository.getBookById(bookId)
            .onErrorResumeNext(BookMapper)
}
