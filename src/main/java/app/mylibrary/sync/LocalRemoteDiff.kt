/*
 * A local cid matches when it equals the remote bookId as a string, and each element scans the
 * whole other list. Removal is a side effect on the local books, and the remote list comes back
 * unchanged.
 */
package app.mylibrary.sync

import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import app.mylibrary.book.MyLibraryBook

// Removes local books that are gone remotely and collects remote book ids not present locally.
internal object LocalRemoteDiff : Function2<List<MyLibraryBook>, List<MyLibraryBookSingleItem>, Pair<List<MyLibraryBookSingleItem>, Set<String>>> {
    override fun invoke(
        local: List<MyLibraryBook>,
        remote: List<MyLibraryBookSingleItem>
    ): Pair<List<MyLibraryBookSingleItem>, Set<String>> {
        local.forEach { libraryBook ->
            if (!remote.any {
                    val cid = libraryBook.cid
                    cid == it.bookId.toString()
                }) {
                libraryBook.removeFromLibrary()
            }
        }
        // Keeps the missing ids in first-seen order and drops repeats; with local cids {1,2} and
        // remote ids {2,3}, book 1 is removed and {3} is returned.
        val saleIssues = linkedSetOf<String>()
        remote.forEach {
            if (!local.any { libraryBook -> it.bookId.toString() == libraryBook.cid }) {
                saleIssues += (it.bookId.toString())
            }
        }
        return remote to saleIssues
    }
}
