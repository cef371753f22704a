/*
 * This Runnable counts how many rows the RecyclerView shows right now and pushes that count to the
 * model's itemCountSubject.
 */
package app.dialog

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.MyLibraryViewModel

class VisibleRangeUpdater(
    val recyclerView: RecyclerView,
    val model: MyLibraryViewModel
) : Runnable {

    override fun run() {
        with(model) {
            // The RecyclerView must have a LinearLayoutManager or a subclass of it. Any other
            // layout manager makes this cast throw.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val start = layoutManager.findFirstVisibleItemPosition()
            val end = layoutManager.findLastVisibleItemPosition()
            // A position of -1 means no item is visible, for example an empty list or one not laid
            // out yet. In that case nothing is emitted.
            if (start != -1 && end != -1) {
                // Both ends count: visible positions 3 through 7 give 7 - 3 + 1 = 5.
                itemCountSubject.onNext(end - start + 1)
            }
        }
    }
}
