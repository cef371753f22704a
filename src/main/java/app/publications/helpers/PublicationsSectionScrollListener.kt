/*
 * Calls the section view's scroll-position check after every scroll offset change and every scroll
 * state change, passing the view and the recycler. The dx, dy and newState values are ignored.
 */
package app.publications.helpers

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class PublicationsSectionScrollListener(
    private val view: PublicationsSectionView,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        PublicationsSectionView.checkScrollPosition(view, recyclerView)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        PublicationsSectionView.checkScrollPosition(view, recyclerView)
    }
}
