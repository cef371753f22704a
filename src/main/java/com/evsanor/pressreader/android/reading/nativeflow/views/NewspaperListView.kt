/*
 * Shows issue covers as a horizontally scrolling RecyclerViewEx. ArticleAdapter turns each Issue
 * in its items list into a NewspaperThumbnailView sized by thumbnailWidth and thumbnailHeight. An
 * item decoration spaces the covers, or centres a lone cover using viewportMetrics. On a fling,
 * PageSnapHelper picks the target cover and passes its position to selectItem, which forwards it
 * to the CatalogController behind listener. Callers must set thumbnailWidth, thumbnailHeight and
 * viewportMetrics before binding and layout run.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import app.navigation.AppNavigator

import app.listeners.ArticleListener

import ce.ErrorConsumerAdapter

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView
import com.evsanor.pressreader.android.view.RecyclerViewEx

import display.DisplayUtils

import app.articlepreview.CatalogController

import kotlin.math.max

import app.reading.widgets.NewspaperClickListener
import app.reading.widgets.ViewportSizer

import app.reader.RecyclableAdapter

import app.thumbnail.ui.ThumbnailViewHolder

open class NewspaperListView(context: Context, attrs: AttributeSet?) : RecyclerViewEx(context, attrs) {

    class HorizontalLayoutManager(
            context: Context
    ) : LinearLayoutManager(HORIZONTAL) {

        /**
         * Returns 200 scaled by screen density and truncated, e.g. 525 at density 2.625.
         */
        override fun m1(state: RecyclerView.State): Int = (200 * DisplayUtils.density).toInt()
    }

    /**
     * Created with the view and attached to it at the end of init.
     */
    @JvmField
    val pageSnapHelper = PageSnapHelper()

    inner class ArticleAdapter: RecyclableAdapter() {

        // Adapter positions index straight into this list, which getItemCount and onBindViewHolder
        // both read.
        @JvmField
        var items: List<Issue> = ArrayList<Issue>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each holder gets its own thumbnail view, and its click listener is bound once here
            // rather than on every bind.
            val view = NewspaperThumbnailView(this@NewspaperListView.context)
            val holder = ThumbnailViewHolder(view)
            val listener = NewspaperClickListener(this, holder)
            holder.itemView.setOnClickListener(listener)

            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holder = holder as ThumbnailViewHolder

            val issue = items[position]
            // The cover loader's width is 70% of thumbnailWidth, truncated, so 400 gives 280; both
            // thumbnail sizes start at 0 and must be set before binding.
            val coverProvider = CoverImageLoader(issue).run<CoverImageLoader> {
                mWidth = (thumbnailWidth.toFloat() * 0.7f).toInt()
                this
            }

            holder.itemView.let {
                (it as NewspaperThumbnailView).loadThumbnail(thumbnailWidth, thumbnailHeight, coverProvider)
                // Layout is requested after every bind so the item is measured again with the
                // current thumbnail dimensions.
                it.requestLayout()
            }
        }

        override fun getItemCount(): Int = items.size
    }

    interface Listener {

    }

    @JvmField
    var thumbnailWidth: Int = 0
    @JvmField
    var thumbnailHeight: Int = 0

    lateinit var catalogPresenter: ArticleListener

    /**
     * The decoration reads this when the list holds exactly one item, so it must be assigned
     * before such a list is laid out.
     */
    lateinit var viewportMetrics: ViewportSizer
    /**
     * When null, selectItem reports nothing.
     */
    var listener: Listener? = null

    init {
        val layoutManager = HorizontalLayoutManager(context)
        layoutManager.E = 5
        setLayoutManager(layoutManager)

        g(object : RecyclerView.ItemDecoration() {

            // Density-scaled gap, e.g. 19 at density 2.0 gives 38 px.
            private val spacing = (19 * DisplayUtils.density).toInt()

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                val position = layoutParams.a()
                val itemCount: Int = adapter!!.itemCount

                // A lone cover is centred by a left offset: viewport 1080 and thumbnail 400 give
                // (1080 - 400) / 2 = 340, and a thumbnail wider than the viewport gives 0.
                if (itemCount == 1) {
                    val shift = max(0.0, (viewportMetrics.width - thumbnailWidth) / 2.0).toInt()
                    outRect.set(shift, 0, 0, 0)
                } else {
                    // Every item gets spacing on its left, and only the last also on its right;
                    // with three items, positions 0 and 1 get a left gap and position 2 gets both.
                    outRect.set(
                            spacing,
                            0,
                            if (position != 0 && position == (itemCount - 1)) spacing else 0,
                            0
                    )
                }
            }
        })


        pageSnapHelper.a(this)
    }

    inner class PageSnapHelper : PagerSnapHelper() {
        override fun e(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
            // No target is chosen when the hosting activity is missing or finishing.
            val activity = AppNavigator.findActivity(this@NewspaperListView.context)

            if (activity == null || activity.isFinishing)
                return RecyclerView.NO_POSITION

            if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
                val itemCount = layoutManager.I()
                // Only a horizontal fling over more than one item picks a target; any other case
                // falls through to NO_POSITION.
                if (velocityX != 0 && itemCount > 1) {
                    val scrollingForward = velocityX > 0

                    val currentPosition = d(layoutManager)
                    if (currentPosition != null) {
                        val currentAdapterPosition = layoutManager.R(currentPosition)
                        if (currentAdapterPosition != RecyclerView.NO_POSITION) {
                            var newPosition: Int
                            if (scrollingForward) {
                                // On a forward fling, a current view whose left edge is still
                                // right of zero stays selected; otherwise the next item is chosen,
                                // clamped to the last, so with 6 items position 3 gives 4 and
                                // position 5 stays 5.
                                if (currentPosition.left > 0) {
                                    selectItem(this@NewspaperListView, currentAdapterPosition)
                                    return currentAdapterPosition
                                }
                                newPosition = minOf(currentAdapterPosition + 1, itemCount - 1)
                            } else {
                                // On a backward fling, a current view partly off the left edge
                                // stays selected; otherwise the previous item is chosen, and at
                                // position 0 that is -1, which selectItem ignores and which equals
                                // NO_POSITION.
                                if (currentPosition.left < 0) {
                                    selectItem(this@NewspaperListView, currentAdapterPosition)
                                    return currentAdapterPosition
                                }
                                newPosition = currentAdapterPosition - 1
                            }

                            selectItem(this@NewspaperListView, newPosition)
                            return newPosition
                        }
                    }
                }
            }
            return RecyclerView.NO_POSITION
        }
    }

    companion object {

        /**
         * Selects the entry at this position in the controller's own issues list, not in the
         * adapter's items list, so both lists must share indices. Negative positions are skipped,
         * and the position is returned unchanged.
         */
        @JvmStatic
        fun selectItem(view: NewspaperListView, position: Int): Int {
            view.listener?.let {
                if (position >= 0) {
                    val listener = (it as ErrorConsumerAdapter).delegate as CatalogController

                    listener.selectIssue(listener.issues.get(position), true)
                }
            }

            return position
        }
    }
}
