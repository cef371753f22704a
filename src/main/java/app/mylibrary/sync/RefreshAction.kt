/*
 * Ignores its Unit input and removes the held item from the library.
 */
package app.mylibrary.sync

import app.library2.LibraryItem

class RefreshAction(private val item: LibraryItem) : Function1<Unit, Unit> {
    override fun invoke(p1: Unit) {
        item.removeFromLibrary()
    }
}
