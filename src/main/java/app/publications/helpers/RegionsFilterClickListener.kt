/*
 * Opens the region filter popup on click by pushing a RegionPopup, anchored to the clicked view,
 * into the model's event stream; when no region info is available, the click does nothing.
 */
package app.publications.helpers

import android.view.View
import catalog.filter.popup.RegionPopup
import app.publications4.EventStreamProvider
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo

class RegionsFilterClickListener(
    private val region: RegionsInfo?,
    private val model: EventStreamProvider,
    private val filter: NewspaperFilter,
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (region != null) {
            model.events().setValue(RegionPopup(filter, region, view))
            // Resetting to null right after the popup leaves null, not the popup, as the stream's
            // latest value.
            model.events().setValue(null)
        }
    }
}
