/*
 * Stores newly fetched books locally: each book whose cid has no catalog entry becomes a
 * MyLibraryBook, is inserted into the database, then added to the catalog.
 */
package app.mylibrary.sync

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import app.mylibrary.book.MyLibraryBook
import storage.MyLibraryItemDbAdapter

class BookSaver(private val owner: MyLibrarySync, private val selectedItems: List<MyLibraryBookSingleItem>) : Function1<List<Book>, Unit> {
    override fun invoke(book: List<Book>) {
        // Holding owner.lock makes the cid check and the insert one step for other code locking
        // the same object, so two runs cannot both add one cid.
        synchronized(owner.lock) {
            for (book1 in book) {
                book1.let { b ->
                    if (owner.myLibraryCatalog.getItemsByCid(b.cid).isEmpty()) {
                        val libraryBook = MyLibraryBook(b, null)
                        // True only when some selected sample item has a bookId equal to this
                        // book's id.
                        libraryBook.isAutoRenew =
                            selectedItems.filter { it.isSample }.any { it.bookId == b.id }
                        // The insert runs before addItem, so the catalog only receives the book
                        // after its database id is set.
                        libraryBook.libraryId = MyLibraryItemDbAdapter.insertItem(libraryBook)
                        owner.myLibraryCatalog.addItem(libraryBook, true)
                    }
                }
            }
        }
    }
}
