/*
 * A FrameLayout that inflates a layout holding a RecyclerView and sets it up either as a
 * horizontal list or as a grid with spacing and edge padding. Callers pass hub items to
 * bindNewspapers or showNewspapers. These size the cells, build a PublicationsAdapter that shares
 * this view's CompositeDisposable and flags, and restore a saved layout manager state. Subclasses
 * change the layout, orientation, sizes and adapter through the open members. checkScrollPosition
 * notifies scrollListener when few items remain.
 */
package com.evsanor.pressreader.android.publications.view

import app.hub.PublicationsAdapter
import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.decoration.ClassFilterDecoration
import app.decoration.SpacingDecoration
import app.extensions2.getRemainingItemCount
import app.publications.helpers.PublicationsSectionScrollListener
import io.reactivex.disposables.CompositeDisposable
import display.DisplayUtils

open class PublicationsSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    lateinit var itemsRecycler: RecyclerView
    /**
     * Every adapter built by createRequest shares this container; clearSubscriptions clears it
     * without disposing, so it stays usable for later binds.
     */
    val subscription = CompositeDisposable()
    var idObject: Any? = null
    /**
     * haveIssues and linkedService are copied into the adapter only when it is created, so
     * changing them after a bind does not affect the current adapter.
     */
    var haveIssues = false
    @JvmField var linkedService = false

    var scrollListener: ScrollListener? = null

    init {
        // init reads open members (layoutId, useLinearLayout, itemSpacing, gridSpanCount,
        // gridEdgePadding) during construction, so overrides must not depend on subclass fields,
        // which are not yet initialised.
        val layout = LayoutInflater.from(context).inflate(layoutId, this)
        layout?.let {
            itemsRecycler = it.findViewById(R.id.publications_carousel_items_view)

            if (useLinearLayout()) {
                itemsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                itemsRecycler.addItemDecoration(SpacingDecoration(itemSpacing))
            } else {
                itemsRecycler.layoutManager = GridLayoutManager(context, gridSpanCount)
                itemsRecycler.addItemDecoration(ClassFilterDecoration(itemSpacing))
                val edgePadding = gridEdgePadding
                val cellSpacing = it.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
                // The right padding is the edge padding minus the cell spacing; for example, edge
                // 16 and spacing 8 give left 16 and right 8.
                itemsRecycler.setPadding(edgePadding, itemsRecycler.paddingTop, edgePadding - cellSpacing, itemsRecycler.paddingBottom)
            }
            itemsRecycler.isNestedScrollingEnabled = false
            itemsRecycler.addOnScrollListener(PublicationsSectionScrollListener(this))
        }
    }

    open val layoutId
        get() = R.layout.publications_carousel_view

    open fun useLinearLayout(): Boolean = true

    open val itemHeight
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)

    open val itemWidth: Int
        get() {
            val value = context.resources.getBoolean(R.bool.publication_auto_adjust_item_width)
            var width = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)

            // Example: cell 190 plus spacing 10 gives 200, and a content area of 1000 leaves
            // remainder 0, which is below 40, so the width becomes 171.
            if (value && DisplayUtils.isTablet()) {
                val screenWidth = DisplayUtils.getScreenWidth(context)
                val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.nav_bar_bottom_fixed_size)
                val contentArea = screenWidth - horizontalPadding
                val cellWidth = width + itemSpacing
                val imperfection = (contentArea % cellWidth).toDouble()

                // Factor stays 0 when the remainder falls between 20% and 95% of a cell, and the
                // width is then left unchanged.
                var factor = 0.0

                when {
                    imperfection > cellWidth * 0.95 -> factor = 1.05  // 5% wider
                    imperfection < cellWidth * 0.2 -> factor = 0.90   // 10% smaller
                }

                if (factor > 0) {
                    width = (width * factor).toInt()
                }
            }
            return width
        }

    open val itemSpacing
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    open val gridEdgePadding
        get() = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
    open val gridSpanCount
        get() = 2

    open fun calculateItemSize(itemWidth: Int, itemHeight: Int): Point {
        // Tablets keep the given size; only phones are scaled.
        if (DisplayUtils.isTablet()) return Point(itemWidth, itemHeight)

        val size = DisplayUtils.getScreenSize(context)
        //Calc the largest scale possible
        var width = Math.min(itemWidth, (Math.min(size.x, size.y) - this.itemSpacing * 4) / (4 / 2))
        // Height keeps the aspect ratio with integer division; for example, item 300x400 at width
        // 250 gives 400*250/300 = 333.
        var height = (itemHeight * width / itemWidth)
        return Point(width, height)
    }

    open fun bindNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, restoreState: Parcelable?, mode: NewspaperFilter.FilterMode) {
        val size = calculateItemSize(itemWidth, itemHeight)
        val adapter = createRequest(baseUrl, size, mode)
        adapter.submitList(newspapers)
        itemsRecycler.adapter = adapter
        // State is restored after the adapter is attached, so the saved scroll position applies to
        // the new items.
        itemsRecycler.layoutManager?.onRestoreInstanceState(restoreState)
    }

    fun showNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, restoreState: Parcelable?) {
        bindNewspapers(newspapers, baseUrl, restoreState, NewspaperFilter.FilterMode.All)
    }

    open fun createRequest(baseUrl: String, pageSize: Point, mode: NewspaperFilter.FilterMode): PublicationsAdapter {
        // The adapter gets the computed cell size, the orientation flag and the shared
        // subscription container.
        return PublicationsAdapter(baseUrl, pageSize, useLinearLayout(), subscription, mode).apply {
            haveIssues = this@PublicationsSectionView.haveIssues
            linkedService = this@PublicationsSectionView.linkedService
        }
    }

    fun setLinkedService(linkedService: Boolean) {
        this.linkedService = linkedService
    }

    /**
     * Returns null when no layout manager is set; the result is meant to be passed back as
     * restoreState.
     */
    fun getRecyclerState() = itemsRecycler.layoutManager?.onSaveInstanceState()

    fun clearSubscriptions() {
        subscription.clear()
    }

    companion object {
        @JvmStatic
        fun checkScrollPosition(view: PublicationsSectionView, recyclerView: RecyclerView) {
            val remainingItemCount = recyclerView.getRemainingItemCount()

            // The range 0..4 is inclusive, so four or fewer remaining items trigger the callback,
            // and negative counts do not.
            if (remainingItemCount in 0..4) {
                view.scrollListener?.onNearTop()
            }
        }
    }

    interface ScrollListener {
        fun onNearTop()
    }
}
