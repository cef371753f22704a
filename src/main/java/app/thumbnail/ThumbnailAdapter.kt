/*
 * Publications adapter for thumbnail rows. Each issue gets a TallCoverCell sized to pageSize, and
 * thumbnails get a control-panel flag from resources and a 4 dp elevation. A trailing more view is
 * sized to the same page. Calendar items bypass the base binding: they are dimmed when offline,
 * and their clicks reach the adapter's clickListener through ThumbnailClickListener.
 */
package app.thumbnail

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.home.thumbnail.view.MoreView
import com.evsanor.pressreader.android.publications.adapter.BaseHubAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.cover.cell.RoundedCoverCell
import app.cover.cell.TallCoverCell
import app.hub.PublicationsAdapter
import io.reactivex.disposables.CompositeDisposable
import app.ui4.NetworkUtils
import display.DisplayUtils

class ThumbnailAdapter(baseUrl: String, pageSize: Point, subscription: CompositeDisposable, val showIcons: Boolean, mode: NewspaperFilter.FilterMode) :
    PublicationsAdapter(baseUrl, pageSize, true, subscription, mode) {

    /**
     * Receives calendar item clicks; while it is null, those clicks do nothing.
     */
    var clickListener: CellClickListener? = null

    override fun createCell(newspaper: Issue): RoundedCoverCell {
        // pageSize.x and pageSize.y become the cell's width and height.
        return TallCoverCell(newspaper, subscription, baseUrl, pageSize.x, pageSize.y, false, showIcons)
    }

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        return super.createThumbnailView(parent).apply {
            showControlPanel = resources.getBoolean(R.bool.publications_featured_cell_show_control_panel)
            // 4 dp is truncated to whole pixels before use as a float; for example, density 2.625
            // gives 10.5, which becomes 10.
            findViewById<View>(R.id.thumbnail_frame).elevation = (4 * DisplayUtils.density).toInt().toFloat()
        }
    }

    // View type 17 is the trailing "more" cell
    override fun createViewForType(parent: ViewGroup, viewType: Int): View =
        if (viewType == 17) {
            MoreView(parent.context, null).also { view ->
                view.findViewById<View>(R.id.thumbnail).also {
                    // The thumbnail gets the same pageSize width and height that each
                    // TallCoverCell receives.
                    it.layoutParams.width = pageSize.x
                    it.layoutParams.height = pageSize.y
                }
            }
        } else super.createViewForType(parent, viewType)

    override fun onBindViewHolder(holder: BaseHubAdapter.ViewHolder, position: Int) {
        if (getItemAt(position) is HubItemView.Calendar) {
            // Network state is read only at bind time, so the alpha changes only when the item is
            // bound again.
            holder.itemView.alpha = if (NetworkUtils.isNetworkConnected()) 1f else 0.5f
            holder.itemView.setOnClickListener(ThumbnailClickListener(this))
        } else super.onBindViewHolder(holder, position)
    }

    interface CellClickListener {
        fun onClick(view: View)
    }
}
