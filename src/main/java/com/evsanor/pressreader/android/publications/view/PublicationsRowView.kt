/*
 * Shows one row of publication covers in a horizontal LinearLayout. Every bind first calls
 * recycleThumbnails, which strips the row's children into per-type pools and disposes the row's
 * subscriptions. bind then fills count equal-width cells, taking views from those pools before
 * creating new ones. The row's CompositeDisposable is handed to each cover cell, so it is cleared
 * on each recycle.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import com.evsanor.gazette.android.R
import app.cover.cell.RoundedCoverCell
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable
import androidx.core.view.children

open class PublicationsRowView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.publications_row_view, this)
        if (view != null) {
            linearLayout = view.findViewById<View>(R.id.list) as LinearLayout
        }
    }

    var haveIssues: Boolean = false
    var linkedService: Boolean = false
    var cellCount: Int = 0
    var maxItems: Int = 0

    /**
     * These pools are filled only by recycleThumbnails and drained by bind; they hold detached
     * views, never views that are still in the row.
     */
    private val thumbnailViews = arrayListOf<View>()
    private val placeholderViews = arrayListOf<View>()
    private val headerViews = arrayListOf<View>()
    private val spaceViews = arrayListOf<View>()

    private lateinit var linearLayout: LinearLayout
    val subscription = CompositeDisposable()

    /**
     * Lays the row out as [count] equal cells across [availableWidth]: a cover for each
     * publication, spaces for the cells left over; views come back from recycleThumbnails.
     */
    fun bind(availableWidth: Int, items: List<HubItem.Newspaper>, baseUrl: String, count: Int) {
        recycleThumbnails()
        cellCount = count
        // count must be above zero, because zero throws here. With a width of 1000 and 3 cells,
        // each cell is 333 wide and 429 tall, and the leftover pixel stays unused.
        val width = availableWidth / count
        for (i in 0 until count) {
            // Items past count are ignored, and positions without an item become Space cells.
            val item = items.getOrNull(i)
            val cell = if (item == null) spaceViews.removeLastOrNull() ?: Space(context)
            else ((thumbnailViews.removeLastOrNull() ?: ThumbnailView(context, null)) as ThumbnailView).also {
                it.bind(RoundedCoverCell(item.newspaper, subscription, baseUrl, width, (width * 1.29f).toInt()))
            }
            linearLayout.addView(cell, LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    fun recycleThumbnails() {
        // Children are only collected inside the loop and removed afterwards, so the iteration
        // sees every child; views that are neither ThumbnailView nor Space are removed without
        // being pooled.
        for (view in linearLayout.children) {
            when (view) {
                is ThumbnailView -> thumbnailViews.add(view)
                is Space -> spaceViews.add(view)
            }

            if (view is ThumbnailView) {
                view.unbind()
            }
        }
        linearLayout.removeAllViews()
        // The clear comes after each cover is unbound, so the old covers' subscriptions are
        // disposed before bind adds new ones.
        subscription.clear()
    }

}
