package app.calendar

import app.library2.LibraryItem
import app.library2.MyLibraryCatalog
import java.util.concurrent.Callable

internal class LoadItemsTask(private val viewModel: MyLibraryViewModel) : Callable<List<LibraryItem>> {

    /**
     * Clears selection and loaded items first, so each load starts from an empty state.
     */
    override fun call(): List<LibraryItem> {
        synchronized(viewModel) {
            viewModel.selectedItems.clear()
            viewModel.loadedItems.clear()
        }

        // Rebuilds the list under the catalog lock. loadFromDatabase swaps it in one assignment, so
        // a reader on another thread never finds it null; the cleanup follows as after a first load.
        synchronized(MyLibraryCatalog.lock) {
            viewModel.myLibraryCatalog.loadFromDatabase()
            viewModel.myLibraryCatalog.refreshInBackground()
        }
        val copy: MutableList<LibraryItem> = viewModel.myLibraryCatalog.getItems()
        // Returns a new list sorted newest issue first.
        return copy.sortedWith(IssueDateComparator())
    }

}
