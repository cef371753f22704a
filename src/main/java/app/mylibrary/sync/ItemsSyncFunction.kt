/*
 * Handles one item by its type: a MyLibraryBook is removed through the repository, while any other
 * item is wrapped in a Single that runs LoadTask.
 */
package app.mylibrary.sync

import app.catalog.LoadTask
import io.reactivex.Single
import app.library2.LibraryItem
import app.mylibrary.book.MyLibraryBook

class ItemsSyncFunction(private val owner: LibraryBooksHolder) : Function1<LibraryItem, Any?> {
    override fun invoke(item: LibraryItem): Any? =
        if (item is MyLibraryBook) {
            // RefreshAction removes the item locally only after the remote removal succeeds; on
            // error, IgnoreErrorHandler yields Unit and the item stays.
            owner.booksRepository
                .removeFromLibrary(item)
                .map(RefreshAction(item))
                .onErrorResumeNext(IgnoreErrorHandler)
        } else {
            Single.fromCallable(LoadTask(item, 1))
        }
}
