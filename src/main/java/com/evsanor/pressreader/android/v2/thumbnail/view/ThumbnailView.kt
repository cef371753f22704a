/*
 * Shows one publication cover cell. bind fills the cover, title and date through bindThumbnail,
 * then shows or hides the control panel and hooks its download progress to the item. refresh and
 * handleClick rebind only the cover part, while showPlaceholder and unbind drop the model and
 * cancel the cover's Glide load. calculateExtraHeight measures a throwaway cell, so callers can
 * add the non-cover height to an item's cover height.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.articlepreview.SwitchingClickListener
import app.library.cells.NewspaperItem
import app.library.cells.NewspaperItem2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.evsanor.gazette.android.R

/** A publication cover cell: the cover sized to its item, title, date and the download control panel. */
open class ThumbnailView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var showControlPanel = true
    var model: NewspaperItem2? = null
    /**
     * Read only in bindThumbnail, so a change shows on the next bind.
     */
    private var replaceTitleWithDate = false

    init {
        LayoutInflater.from(context).inflate(R.layout.thumbnail_item, this, true)
    }

    fun setReplaceTitleWithDate(replace: Boolean) {
        replaceTitleWithDate = replace
    }

    open fun bind(item: NewspaperItem2) {
        bindThumbnail(item)
        val panel = findViewById<View>(R.id.control_panel)
        panel.visibility = if (showControlPanel) View.VISIBLE else View.GONE
        if (showControlPanel) {
            findViewById<DownloadProgressView>(R.id.download_progress).bindModel(item.createActionHandler())
        }
        if (item is NewspaperItem) {
            setOnClickListener(SwitchingClickListener(item, this, 1))
        }
    }

    /** Sizes the cover to the item, loads it and fills in the title and date. */
    fun bindThumbnail(item: NewspaperItem2) {
        model = item
        val thumbnail = findViewById<ImageView>(R.id.thumbnail)
        thumbnail.layoutParams.width = item.width
        thumbnail.layoutParams.height = item.height
        // The layout params are changed in place, so a layout request is needed for the new cover
        // size to take effect.
        thumbnail.requestLayout()
        val date = item.formatIssueDate(context)
        // When the date replaces the title, the separate date line is hidden below so the date
        // does not appear twice.
        findViewById<TextView>(R.id.title).text = if (replaceTitleWithDate) date else item.newspaper.title
        findViewById<TextView>(R.id.date).apply {
            text = date
            visibility = if (replaceTitleWithDate) View.GONE else View.VISIBLE
        }
        Glide.with(this).asBitmap().load(item.createUrl()).into(object : BitmapImageViewTarget(thumbnail) {
            override fun setResource(resource: Bitmap?) {
                // The loaded bitmap passes through the item's processBitmap before display, and a
                // null resource is passed on as null.
                super.setResource(resource?.let { item.processBitmap(it) })
            }
        })
    }

    fun refresh(item: NewspaperItem2) {
        bindThumbnail(item)
    }

    fun handleClick(item: NewspaperItem2) {
        refresh(item)
    }

    fun showPlaceholder() {
        model = null
        val thumbnail = findViewById<ImageView>(R.id.thumbnail)
        // Cancelling the Glide request first keeps an in-flight cover load from filling the image
        // after it is emptied.
        Glide.with(this).clear(thumbnail)
        thumbnail.setImageDrawable(null)
        findViewById<TextView>(R.id.title).text = ""
        findViewById<TextView>(R.id.date).text = ""
    }

    open fun unbind() {
        model = null
        setOnClickListener(null)
        Glide.with(this).clear(findViewById<View>(R.id.thumbnail))
    }

    companion object {
        /** The height a cell takes beyond its cover: title, date and, when shown, the control panel. */
        @JvmStatic
        fun calculateExtraHeight(context: Context, withControlPanel: Boolean): Int {
            val view = ThumbnailView(context, null)
            view.findViewById<View>(R.id.control_panel).visibility = if (withControlPanel) View.VISIBLE else View.GONE
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            // For example, a cell measuring 300 px tall with a 240 px cover frame gives 60.
            return view.measuredHeight - view.findViewById<View>(R.id.thumbnail_frame).measuredHeight
        }
    }
}
