/*
 * Specializes MediaSessionConnector for featured publications. It fixes the filter mode to
 * Featured and passes true for the base constructor flag. It builds tall cover cells in place of
 * the base cell type, and sets the thumbnail control panel from a boolean resource.
 */
package app.hub

import android.graphics.Point
import android.view.ViewGroup
import app.cover.cell.RoundedCoverCell
import app.cover.cell.TallCoverCell
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

class FeaturedThumbnailAdapter(
        baseUrl: String,
        pageSize: Point,
        subscription: CompositeDisposable
) : MediaSessionConnector(
        baseUrl,
        pageSize,
        true,
        subscription,
        NewspaperFilter.FilterMode.Featured
) {
    override fun createCoverCell(newspaper: Issue): RoundedCoverCell {
        // Takes cellWidth, pageSize and cacheEnabled from the base class and passes false as the
        // final argument.
        return TallCoverCell(newspaper, cellWidth, subscription, pageSize.x, pageSize.y, cacheEnabled, false)
    }

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        val thumbnail = super.createThumbnailView(parent)
        // Set after the base class has built the view, so this resource value replaces whatever
        // the base assigned.
        thumbnail.showControlPanel = thumbnail.resources.getBoolean(R.bool.publications_featured_cell_show_control_panel)
        return thumbnail
    }
}
