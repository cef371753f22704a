/*
 * Thumbnail for an order item: it binds the image and download progress, always hides the control
 * panel, and sends taps to HubClickListener with a zero argument.
 */
package com.evsanor.pressreader.android.oem.publications.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.hub2.HubClickListener
import app.library.cells.NewspaperItem2

class OrderThumbnailView(context: Context,
                         attrs: AttributeSet?) : ThumbnailView(context, attrs) {
    override fun bind(item: NewspaperItem2) {
        bindThumbnail(item)
        // The progress view is driven by a new action handler, created from the item on each bind.
        findViewById<DownloadProgressView>(R.id.download_progress).bindModel(item.createActionHandler())
        findViewById<View>(R.id.control_panel).visibility = View.GONE
        setOnClickListener(HubClickListener(item, this, 0))
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
