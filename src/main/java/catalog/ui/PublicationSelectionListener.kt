/*
 * Connects a cell selector to the host fragment. Thumbnails load through the host's activity into
 * a bitmap callback target. Selection checks and toggles go through the view model's selected
 * newspapers, using the selected flag fixed at construction.
 */
package catalog.ui

import android.graphics.Bitmap
import app.onboarding2.CellSelector
import app.billing3.BitmapCallbackTarget
import app.render.IssueThumbnailParams
import app.ui4.IssueSummary
import com.evsanor.pressreader.android.core.catalog.Issue
import app.publications3.PublicationsFragment

internal class PublicationSelectionListener(private val host: PublicationsFragment, private val selected: Boolean) : CellSelector.SelectionCallback {
    override fun requestBitmap(params: IssueThumbnailParams, callback: (Bitmap?) -> Unit) {
        // If the host has no activity, nothing is loaded and this method never invokes the
        // callback.
        host.activity?.let {
            val request = params.loadForActivity(it)
            request.into(BitmapCallbackTarget(callback, params.widthParam))
        }
    }

    /**
     * Both casts assume every summary is an Issue; any other type throws ClassCastException.
     */
    override fun onPublicationSelected(publication: IssueSummary) = host.viewModel.toggleNewspaper(selected, publication as Issue)

    override fun isSelected(publication: IssueSummary) = (publication as Issue) in host.viewModel.selectedNewspapers
}
