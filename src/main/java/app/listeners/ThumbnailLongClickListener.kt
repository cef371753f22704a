package app.listeners

import android.view.View
import app.di6.AppBootstrap
import app.library.cells.LibraryItemCell
import app.library2.LibraryItem
import app.rx2.EventBus
import app.selection.SelectionChanged

/** A long press on a library cover selects its item, or deselects it when already selected. */
class ThumbnailLongClickListener(private val cell: LibraryItemCell) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val item = cell.newspaper as? LibraryItem ?: return false
        // Outside selection mode the press starts it (My library's loading flag), which shows the selection bar.
        if (!cell.inEditMode) AppBootstrap.holder.component()?.myLibraryViewModel()?.setLoading(true)
        EventBus.instance.post(SelectionChanged(item, !cell.selected))
        return true
    }
}
