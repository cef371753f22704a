/*
 * Horizontal strip of downloaded library items, tied to a disposable bag that the view owns.
 * Construction runs setupLayout, which inflates the layout, sets spacing and padding, and restores
 * the recycler height from a stored preference. bind then creates an adapter and loads items sized
 * from a resource ratio of the screen width, and on the main thread switches between the
 * placeholder and the list. The bag holds the load subscription and is passed to each cell the
 * adapter builds; it is disposed when the view leaves the window. Subclasses override bind and
 * setupLayout to change the layout and sizing.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.calendar.MyLibraryViewModel
import app.decoration.SpacingDecoration
import app.di2.AppComponent2 as AppContext
import app.dialog.VisibleRangeUpdater
import app.library2.LibraryItem
import app.library.cells.LibraryItemCell
import display.DisplayUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable as SubscriptionBag

open class DownloadedView(context: Context,
                          attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Declared before init, so its zero is set first and then overwritten by setupLayout; it is
     * added to the stored height in both setupLayout and bind.
     */
    private var heightOffset: Int = 0
    val subscription = SubscriptionBag()

    init {
        setupLayout(context)
    }

    open fun bind(viewModel: MyLibraryViewModel) {
        val size = DisplayUtils.getScreenSize(context)

        val screenRatio = TypedValue().also {
            resources.getValue(R.integer.bookmark_thumbnail_width_coefficient, it, true)
        }
        // For example, a coefficient of 0.25 on a screen 1080 px wide gives 270 px.
        val thumbWidth = (size.x * screenRatio.float).toInt()

        val recycler = this.findViewById<RecyclerView>(R.id.downloads_recycler_view)
        val adapter: DownloadsAdapter = DownloadsAdapter(viewModel, subscription)
        // Stable ids come from getItemId.
        adapter.setHasStableIds(true)

        recycler.adapter = adapter

        subscription.add(viewModel.loadItems(thumbWidth, size.x, size.y).observeOn(AndroidSchedulers.mainThread()).subscribe {
            val anyDownloadedItems = it.isNotEmpty()

            this.findViewById<View>(R.id.downloads_placeholder).visibility = if (!anyDownloadedItems) View.VISIBLE else View.GONE
            recycler.visibility = if (anyDownloadedItems) View.VISIBLE else View.GONE

            if (anyDownloadedItems) {
                adapter.items = it
                adapter.notifyDataSetChanged()

                // Zero means no height has been stored, and the recycler keeps its current size; a
                // stored 300 with an offset of 60 makes it 360 px tall.
                val last = AppContext.getInstance().tokenProvider.preferences.getInt("publications_last_calculated_height", 0)
                if (last != 0) {
                    val layoutParams = recycler.layoutParams
                    layoutParams.height = last + heightOffset
                    recycler.layoutParams = layoutParams
                }

                // Posted to the recycler's queue, so it runs on a later main-thread turn rather
                // than during this callback.
                recycler.post(VisibleRangeUpdater(recycler, viewModel))
            }
        })
    }

    open fun setupLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view, this)
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val isLarge = DisplayUtils.isTablet()
        val spacingInDp = if (isLarge) 20 else 16
        val topPaddingInDp = if (isLarge) 8 else 0
        val spacing = (spacingInDp * DisplayUtils.density).toInt()
        val topPadding = (topPaddingInDp * DisplayUtils.density).toInt()
        val sidePadding = resources.getDimension(R.dimen.main_side_padding).toInt()
        findViewById<RecyclerView>(R.id.downloads_recycler_view).apply {
            this.layoutManager = layoutManager
            setPadding(sidePadding, topPadding, sidePadding, 0)
            clipToPadding = false
            addItemDecoration(SpacingDecoration(spacing))
        }

        // Computed before the stored height is restored below, because that step adds it.
        heightOffset = ThumbnailView.calculateExtraHeight(this.context, false) + topPadding

        val last = AppContext.getInstance().tokenProvider.preferences.getInt("publications_last_calculated_height", 0)
        if (last != 0) {
            // Preserve last known layout size
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, last + heightOffset)
            findViewById<RecyclerView>(R.id.downloads_recycler_view).layoutParams = layoutParams
        }
    }

    /**
     * Final, so a subclass cannot skip disposing. Once disposed, the bag also disposes anything
     * added to it later, including a subscription from a later bind.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.dispose()
    }

    /**
     * Builds one LibraryItemCell per bound position from the model and the item list; when either
     * is null, each cell shows a placeholder.
     */
    class DownloadsAdapter(val model: MyLibraryViewModel?, val subscription: SubscriptionBag) : RecyclerView.Adapter<DownloadsAdapter.PublicationViewHolder>() {

        var items: List<LibraryItem>? = null

        override fun onBindViewHolder(holder: PublicationViewHolder, position: Int) {
            // The size is applied again on bind, not only at creation; setThumbnailSize requests
            // layout only when the size differs.
            holder.setThumbnailSize(model?.let { Point(it.thumbWidth, it.thumbHeight) })
            // This local holds the bound cell, or null when the model, the list or the item at
            // this position is missing; null leads to the placeholder.
            val subscription = if (model != null && items != null) {
                items!!.getOrNull(position)?.let { LibraryItemCell(it, this.subscription, model.baseUrl, model.thumbWidth, model.thumbHeight, model.selectedSubject, model.loadingSubject) }
                    ?.also { holder.thumbnail.bind(it) }
            } else {
                null
            }

            if (subscription == null) {
                holder.thumbnail.showPlaceholder()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationViewHolder {
            val holder = PublicationViewHolder(MyLibraryThumbnailView(parent.context, null))
            holder.setThumbnailSize(model?.let {
                Point(it.thumbWidth, it.thumbHeight)
            })
            return holder
        }

        override fun onViewRecycled(holder: PublicationViewHolder) {
            super.onViewRecycled(holder)
            // Unbinds the thumbnail when its holder goes back to the recycler's pool.
            holder.thumbnail.unbind()
        }

        override fun getItemCount(): Int {
            // Four empty cells until the items arrive
            return items?.size ?: 4
        }

        override fun getItemId(position: Int): Long {
            // Before items arrive, every placeholder position returns 0; after that, the id is the
            // hash of the item's issue id.
            return items?.get(position)?.issueId?.hashCode()?.toLong() ?: 0
        }


        class PublicationViewHolder(val thumbnail: ThumbnailView) : RecyclerView.ViewHolder(thumbnail) {
            /**
             * Null when the thumbnail has no child with this id; setThumbnailSize then does
             * nothing.
             */
            val container: View? = thumbnail.findViewById(R.id.thumbnail)

            fun setThumbnailSize(size: Point?) {
                // A null size, or one with a zero side, leaves the current layout params
                // unchanged.
                if (size != null && size.x != 0 && size.y != 0) {
                    val layoutParams = container?.layoutParams
                    if (layoutParams != null && (layoutParams.width != size.x || layoutParams.height != size.y)) {
                        layoutParams.width = size.x
                        layoutParams.height = size.y
                        itemView.requestLayout()
                    }
                }
            }
        }
    }

    companion object {
        @Suppress("unused")
        const val DEFAULT_FLAG = 0
    }


    /**
     * Lets code create the view without attributes.
     */
    constructor(context: Context): this(context, null)
}
