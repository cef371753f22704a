/*
 * Returns the catalog items that are MyLibraryBook instances, read each time call() runs rather
 * than at construction.
 */
package app.mylibrary.sync

import app.mylibrary.book.MyLibraryBook
import java.util.concurrent.Callable

internal class BookItemsCallable(private val owner: MyLibrarySync) : Callable<List<MyLibraryBook>> {
    override fun call(): List<MyLibraryBook> =
        owner.myLibraryCatalog.items
            .filterIsInstance<MyLibraryBook>()
}
