/*
 * Inflates the layout named by layoutId into itself. It calls setThumbnailSizeExplicit(true) when
 * the thumbnail child has neither its width nor its height set to WRAP_CONTENT; MATCH_PARENT
 * counts as explicit.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evsanor.gazette.android.R

open class FeaturedDocumentThumbnailView constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        // layoutId is read during construction, so an override must not depend on subclass
        // properties, which are not yet initialized at that point.
        LayoutInflater.from(context).inflate(layoutId, this)
        val layoutParams = findViewById<View>(R.id.thumbnail).layoutParams

        if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT &&
            layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            setThumbnailSizeExplicit(true)
        }
    }

    fun setThumbnailSizeExplicit(explicit: Boolean) {}

    open val layoutId: Int
        get() = R.layout.thumbnail_view
}
