/*
 * Relays banner events to the listener of a PublicationsAdapter2, turning a banner action into a
 * category selection and a dismissal into a request for the default newspaper filter.
 */
package app.hub

import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.BannersView

class BannersListener(private val listener: PublicationsAdapter2) :
        BannersView.BannerListener {
    override fun onBannerAction(id: String, url: String) {
        listener.listener?.onCategorySelected(id, url)
    }

    override fun onBannersDismissed() {
        // The filter is built before the null check, so it is created even when no listener is
        // set.
        val filter = HubItem.NewspaperFilter(NewspaperFilters.createDefault())
        listener.listener?.apply {
            onNewspaperFilterClick(filter)
        }
    }
}
