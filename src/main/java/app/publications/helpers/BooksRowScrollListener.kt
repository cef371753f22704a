/*
 * Sends every scroll-state change and every scroll step of a RecyclerView to the given row's
 * onRowScrolled, passing only the recycler along.
 */
package app.publications.helpers

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.BooksRowView

class BooksRowScrollListener(private val booksRow: BooksRowView) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        booksRow.onRowScrolled(recyclerView)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        booksRow.onRowScrolled(recyclerView)
    }
}
