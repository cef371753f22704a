/*
 * Observes a Resource of issues and feeds the details grid. Each issue becomes a hub item, and
 * header items are prepended depending on view-model flags. The list and the resource's stale flag
 * then go to the grid's paged adapter. A null resource does nothing. A resource with null data
 * submits null items but still updates the stale flag.
 */
package app.publications.helpers

import app.ui4.Resource
import app.publications4.PublicationViewModel
import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper
import com.evsanor.pressreader.android.publications.adapter.PublicationDetailsGridPagedAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationDetailsDataCallback(private val detailsView: PublicationDetailsView, private val viewModel: PublicationViewModel) : androidx.lifecycle.Observer<Any?> {

    override fun onChanged(newsstandResult: Any?) {
        with(detailsView) {
            (newsstandResult as Resource<*>?)?.run {
                val adapter = itemsRecycler.adapter as PublicationDetailsGridPagedAdapter
                var items: MutableList<HubItemView>? = null
                (data as List<Newspaper>?)?.let { publications ->
                    val hubItems: List<HubItemView> = publications.map { publication -> HubItemView.Publication(HubItem.Newspaper(publication, false)) }
                    items = hubItems.toMutableList()
                }
                // Both headers are inserted at index 0, so when both flags are set the
                // auto-download header comes first and the service-selection header second.
                items?.let { hubItems ->
                    if (viewModel.isFirstLoad) hubItems.add(0, HubItemView.ServiceSelectionHeader())
                    if (viewModel.supportsSubscribe) hubItems.add(0, HubItemView.AutoDownloadHeader())
                }
                adapter.submitItems(items)
                adapter.setStale(stale)
            }
        }
    }
}
