/*
 * Used by BooksQueryMapper in flatMap to store fetched books. For each book, it looks up the
 * library item by cacheKey; a MyLibraryBook gets the book and is updated in the database, and
 * other items are skipped. The work runs synchronously inside the call, then one Unit is emitted.
 */
package app.mylibrary.sync

import app.di2.AppComponent2
import app.mylibrary.book.MyLibraryBook
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import io.reactivex.Single
import storage.MyLibraryItemDbAdapter

internal object BookSyncAction : (List<Book>) -> Single<Unit> {
    override fun invoke(books: List<Book>): Single<Unit> {
        books.forEach { book ->
            val libraryItem = AppComponent2.getInstance().dalraVan.findItemById(book.cacheKey)
            if (libraryItem is MyLibraryBook) {
                libraryItem.setBook(book)
                MyLibraryItemDbAdapter.updateItem(libraryItem)
            }
        }
        return Single.just(Unit)
    }

}
