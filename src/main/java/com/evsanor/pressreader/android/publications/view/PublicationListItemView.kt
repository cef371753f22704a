package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

/**
 * A publication as a row of a list: the cover beside its title and date.
 */
open class PublicationListItemView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {
    init {
        findViewById<LinearLayout>(R.id.root_view).orientation = LinearLayout.HORIZONTAL
    }
}
