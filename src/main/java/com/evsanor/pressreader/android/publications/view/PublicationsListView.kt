/*
 * Shows a list of publication hub items in a RecyclerView that can switch between grid, vertical
 * list and horizontal carousel. The constructor inflates the layout, applies Grid mode and
 * attaches a scroll listener built around this view. showPublications waits for layout to size
 * cells, then either feeds the current adapter or creates a PublicationsAdapter. setMode swaps the
 * layout manager, decorations and padding, and rebuilds any existing adapter for the new mode. The
 * subscriptions container is shared with the adapters created here and is cleared on detach;
 * notifyNearEnd forwards near-end scrolling to listener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.BasePublicationsAdapter
import com.evsanor.pressreader.android.publications.adapter.PublicationListAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.decoration.ClassFilterDecoration
import app.decoration.SpacingDecoration
import app.di2.AppComponent3
import app.di2.ComponentAccess
import io.reactivex.disposables.CompositeDisposable
import androidx.core.view.doOnLayout
import app.extensions2.getRemainingItemCount
import app.publications.helpers.PublicationsListScrollListener
import app.hub.PublicationsAdapter
import app.library.actions.OpenBookHelper
import app.catalog.ui.LayoutMode

class PublicationsListView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The component holder is cast to AppComponent3, so any other component type throws here;
        // each view keeps the helper from its own newSession call.
        openBookHelper = (ComponentAccess.ComponentHolder.component as AppComponent3).newSession()
        val view = LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)
        view?.run {
            itemsRecycler = findViewById<View>(R.id.publications_detailed_items_view) as RecyclerView
            // setMode already reads cellSpacing and verticalCellSpacing, and Kotlin runs property
            // initializers before this constructor body, so both hold their dimension values. The
            // adapter is still null here, so setMode skips its adapter swap.
            setMode(LayoutMode.Grid)
            itemsRecycler.addOnScrollListener(PublicationsListScrollListener(this@PublicationsListView))
        }
    }

    var listener: ScrollListener? = null

    private val subscriptions = CompositeDisposable()
    lateinit var itemsRecycler: RecyclerView

    /**
     * Copied onto an adapter only when showPublications creates one; later changes and setMode
     * rebuilds do not pass it on.
     */
    var haveIssues: Boolean = false
    private val verticalCellSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    private val cellSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    lateinit var openBookHelper: OpenBookHelper

    fun showPublications(
        newspapers: List<HubItemView<*>>,
        baseUrl: String,
        mode: NewspaperFilter.FilterMode
    ) {
        // An empty list drops the current adapter at once, so the doOnLayout block finds no
        // adapter and builds a new PublicationsAdapter holding the empty list.
        if (newspapers.isEmpty())
            itemsRecycler.adapter = null

        // Cell width needs measuredWidth, so this waits for layout; doOnLayout runs at once if the
        // view is already laid out and no new layout is pending.
        doOnLayout {
            val adapter = itemsRecycler.adapter

            // An existing publications adapter only gets the new list; its cell size, mode and
            // haveIssues stay as they were when it was created.
            if (adapter is BasePublicationsAdapter) {
                adapter.submitList(newspapers)
            } else {
                val columnCount = resources.getInteger(R.integer.publications_column_count)
                // Integer maths: a width of 1080, paddings of 32 and 16, cellSpacing 16 and 3
                // columns give (1080 - 48 - 48) / 3 = 328, and a height of 328 * 1.29 = 423 after
                // truncation.
                val publicationWidth =
                    (measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight - cellSpacing * columnCount) / columnCount
                itemsRecycler.adapter = PublicationsAdapter(
                    baseUrl,
                    Point(publicationWidth, (publicationWidth * 1.29f).toInt()),
                    false,
                    subscriptions,
                    mode, openBookHelper
                )
                    .also {
                        it.haveIssues = haveIssues
                    }
                    .apply {
                        submitList(newspapers)
                    }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // clear disposes the current subscriptions but leaves the container usable, so adapters
        // holding it can add new ones after the view is attached again.
        subscriptions.clear()
    }

    fun setMode(mode: LayoutMode) {
        // All decorations are removed first so that repeated mode switches do not stack spacing.
        while (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }

        when (mode) {
            LayoutMode.Grid -> {
                val columnCount = resources.getInteger(R.integer.publications_column_count)

                itemsRecycler.layoutManager = GridLayoutManager(context, columnCount).apply {
                    orientation = GridLayoutManager.VERTICAL
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // Items whose view type is 0x10 or 0x1b take all columnCount spans, so
                        // they fill a whole row; every other item, including any asked for while
                        // the adapter is null, takes one span.
                        override fun getSpanSize(position: Int): Int {
                            val viewType = itemsRecycler.adapter?.getItemViewType(position)
                            val isHeader = viewType == 0x10
                            val isFooter = viewType == 0x1b
                            if (isHeader || isFooter) {
                                return columnCount
                            }
                            return 1
                        }
                    }
                }

                // set margins to the list
                itemsRecycler.addItemDecoration(ClassFilterDecoration(verticalCellSpacing))

                val horizontalSpacing = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                // In Grid mode the left padding is the edge padding and the right padding is one
                // cellSpacing less; an edge of 24 and a spacing of 16 give 24 and 8. List and
                // Carousel do not reset the padding, so it carries over after switching away from
                // Grid.
                itemsRecycler.setPadding(
                    horizontalSpacing,
                    itemsRecycler.paddingTop,
                    horizontalSpacing - cellSpacing,
                    itemsRecycler.paddingBottom
                )
            }
            LayoutMode.List -> {
                itemsRecycler.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)

                // set margins to the list
                itemsRecycler.addItemDecoration(ClassFilterDecoration(cellSpacing))
            }
            LayoutMode.Carousel -> {
                itemsRecycler.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

                // set margins to the list
                itemsRecycler.addItemDecoration(SpacingDecoration(cellSpacing))
            }
            // The other modes keep the layout and spacing already set.
            else -> Unit
        }

        // Invalidate adapter after
        val currentAdapter = itemsRecycler.adapter
        // Only a BasePublicationsAdapter is swapped. Grid gets a new PublicationsAdapter built
        // from the old adapter's fields; List, Carousel and every other mode get a
        // PublicationListAdapter wrapping the old adapter. No list is submitted here.
        if (currentAdapter is BasePublicationsAdapter) {
            itemsRecycler.adapter = when (mode) {
                LayoutMode.Grid -> PublicationsAdapter(
                    currentAdapter.baseUrl,
                    currentAdapter.pageSize,
                    currentAdapter.withHeader,
                    currentAdapter.subscription,
                    currentAdapter.mode,
                    currentAdapter.openBookHelper
                )
                else -> PublicationListAdapter(
                    currentAdapter
                )
            }
        }
    }

    fun setTopOffset(height: Int) {
        // Only the top padding changes; the left, right and bottom values set by setMode stay as
        // they are.
        itemsRecycler.updatePadding(
            top = height
        )
    }

    companion object {
        @JvmStatic
        fun notifyNearEnd(view: PublicationsListView, recycler: RecyclerView) {
            // The listener fires only when 0 to 4 items remain: 3 left fires and 5 left does not.
            // A negative count never fires, and with no listener set nothing happens.
            val remainingItemCount = recycler.getRemainingItemCount()
            if (remainingItemCount in 0..4)
                view.listener?.onNearEnd(view)
        }
    }

    interface ScrollListener {
        fun onNearEnd(view: PublicationsListView)
    }
}
