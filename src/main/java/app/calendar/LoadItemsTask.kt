package app.calendar

import app.library2.LibraryItem
import app.library2.MyLibraryCatalog
import java.util.concurrent.Callable

internal class LoadItemsTask(private val viewModel: MyLibraryViewModel) : Callable<List<LibraryItem>> {

    /**
     * Clears selection and loaded items first, so each load starts from an empty state.
     */
    override fun call(): List<LibraryItem> {
        viewModel.selectedItems.clear()
        viewModel.loadedItems.clear()

        // Nulls the cached list under the catalog lock so the next read rebuilds it.
        synchronized(MyLibraryCatalog.lock) {
            viewModel.myLibraryCatalog.items = null
        }
        val copy: MutableList<LibraryItem> = viewModel.myLibraryCatalog.getItems()
        // Returns a new list sorted newest issue first.
        return copy.sortedWith(IssueDateComparator())
    }

}
