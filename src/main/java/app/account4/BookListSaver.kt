/*
 * Stores a fetched book list as the repository's cache and creates local library entries for any
 * book whose cid has no items yet.
 */
package app.account4

import app.library2.LibraryItem
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import app.mylibrary.book.MyLibraryBook
import storage.MyLibraryItemDbAdapter
import app.di2.AppComponent2

internal class BookListSaver(
    private val owner: DefaultBooksRepository
) : (List<Book>) -> Unit {

    // Caches the books and adds each one missing from the local library.
    override fun invoke(books: List<Book>) {
        owner.cachedBooks = books

        for (book in books) {
            val cid = book.cid
            val items: List<LibraryItem> = AppComponent2.getInstance().dalraVan.getItemsByCid(cid)
            // An entry is created only when no item exists for the cid, so saving the same list
            // twice does not duplicate entries.
            if (items.isEmpty()) {
                val dbBook: LibraryItem = MyLibraryBook(book, null)
                // The row id from the database insert is set on the item before it is added to the
                // in-memory collection.
                dbBook.libraryId = MyLibraryItemDbAdapter.insertItem(dbBook)
                AppComponent2.getInstance().dalraVan.addItem(dbBook, false)
            }
        }
    }
}
