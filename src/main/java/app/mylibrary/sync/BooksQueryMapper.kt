package app.mylibrary.sync

import app.mylibrary.book.MyLibraryBook
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksId

/**
 * Loads the library books among the given items from the repository and stores the fresh data.
 */
internal class BooksQueryMapper(private val holder: BooksRepositoryHolder) :
    (List<Any>) -> Any {

    /**
     * Only library books are queried; other item types in the list are ignored.
     */
    override fun invoke(it: List<Any>): Any {
        val actualItems = it.filterIsInstance<MyLibraryBook>()
        // An empty list still issues a query, with an empty id set.
        val ids = BooksId(actualItems.map { it.cid })
        val source = holder.booksRepository.getBooksById(ids)
        // Each loaded batch is written back through BookSyncAction.
        return source.flatMap(BookSyncAction)
    }
}
