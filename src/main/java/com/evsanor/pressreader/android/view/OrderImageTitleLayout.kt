/*
 * Inflates the order title layout into this RelativeLayout and forwards a title string to its
 * OrderImageTitle child.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.evsanor.gazette.android.R

class OrderImageTitleLayout @JvmOverloads constructor(ctx: Context?, attributeSet: AttributeSet?) : RelativeLayout(ctx, attributeSet) {
    private val titleThumbnail: OrderImageTitle

    fun setData(title: String?) {
        titleThumbnail.setTitle(title)
    }

    init {
        // Inflating with this view as the root attaches the layout and returns this view, so the
        // lookup searches the newly added children.
        titleThumbnail = LayoutInflater.from(ctx)
                .inflate(R.layout.order_title_layout, this)
                .findViewById(R.id.thumbnailTitle)
    }
}
