/*
 * Shows publication thumbnails for the home screen by overriding the hooks of
 * PublicationsSectionView. createRequest supplies a ThumbnailAdapter, and the size getters decide
 * the cell dimensions. bindNewspapers fills the list and, when enabled, swaps it for an
 * empty-state view. Thumbnail taps and the empty-state button both go to the same optional
 * listener. singleTitle is read whenever an adapter is created or the item height is read, so it
 * should be set before binding.
 */
package com.evsanor.pressreader.android.home.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import app.di2.AppComponent2
import app.hub.PublicationsAdapter
import app.thumbnail.ThumbnailAdapter

class PublicationsHomeView(context: Context, attributeSet: AttributeSet? = null) : PublicationsSectionView(context, attributeSet) {

    /**
     * Receives both thumbnail taps and the empty-state button tap; while null, those clicks do
     * nothing.
     */
    var listener: PublicationsHomeListener? = null
    /**
     * Passed to each new ThumbnailAdapter and used to pick the multi-publisher cell height, so a
     * change only affects adapters created and heights read afterward.
     */
    var singleTitle = false

    /**
     * When false, bindNewspapers leaves the visibility of both the list and the empty view
     * untouched.
     */
    var emptyViewEnabled = false

    override fun bindNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, avatar: Parcelable?, mode: NewspaperFilter.FilterMode) {
        // The mode argument is not forwarded; the base class always receives FilterMode.All.
        super.bindNewspapers(newspapers, baseUrl, avatar, NewspaperFilter.FilterMode.All)

        val isEmpty = newspapers.isEmpty()
        if (emptyViewEnabled) {
            itemsRecycler.visibility = if (!isEmpty) {
                View.VISIBLE
            } else {
                View.GONE
            }
            findViewById<View>(R.id.publications_carousel_empty_view).visibility = if (isEmpty) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The button listener is attached only in the empty case. If an empty list is followed
            // by a non-empty one, the earlier listener stays on the now hidden button.
            if (isEmpty) {
                findViewById<View>(R.id.publications_carousel_empty_btn_choose_publications).setOnClickListener {
                    listener?.onItemClick(it)
                }
            }
        }
    }

    override fun createRequest(baseUrl: String, pageSize: Point, mode: NewspaperFilter.FilterMode): PublicationsAdapter {
        // subscription comes from the base class, and titles are always shown under the
        // thumbnails.
        return ThumbnailAdapter(baseUrl, pageSize, subscription, singleTitle, mode).apply {
            showTitles = true

            clickListener = object : ThumbnailAdapter.CellClickListener {
                override fun onClick(view: View) {
                    listener?.onItemClick(view)
                }
            }
        }
    }

    override fun calculateItemSize(
        widthSize: Int, heightSize: Int
    ): Point {
        // The measured width and height are used as the item size unchanged.
        return Point(widthSize, heightSize)
    }

    override val layoutId: Int get() = R.layout.publications_home_carousel_view

    /**
     * Recomputed on each read. Multi-publisher apps get the single-title or multi-publisher height
     * depending on singleTitle; all others get the featured height.
     */
    override val itemHeight: Int get() =
        if (AppComponent2.getInstance().appConfiguration.publications.isMultiPublisher) {
            context.resources.getDimensionPixelOffset(
                if (singleTitle) {
                    R.dimen.publications_home_cell_height_singletitle
                } else {
                    R.dimen.publications_home_cell_height_multipub
                }
            )
        } else {
            context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)
        }

    /**
     * Width ignores singleTitle and depends only on the multi-publisher setting.
     */
    override val itemWidth: Int get() =
        context.resources.getDimensionPixelOffset(
            if (AppComponent2.getInstance().appConfiguration.publications.isMultiPublisher) {
                R.dimen.publications_home_cell_width_multipub
            } else {
                R.dimen.publications_featured_cell_width
            }
        )

    override val itemSpacing: Int get() = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)

    interface PublicationsHomeListener {
        fun onItemClick(view: View)
        fun onItemLongClick(view: View)
    }
}
