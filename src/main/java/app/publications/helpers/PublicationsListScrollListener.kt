/*
 * Runs the list view's near-end check on every scroll step and on every scroll state change. This
 * means the check also fires when scrolling starts or stops, not only while the list moves.
 */
package app.publications.helpers

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.PublicationsListView

class PublicationsListScrollListener(
    private val view: PublicationsListView,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        PublicationsListView.notifyNearEnd(view, recyclerView)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        PublicationsListView.notifyNearEnd(view, recyclerView)
    }
}
