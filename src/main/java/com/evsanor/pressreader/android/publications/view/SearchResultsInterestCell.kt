package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import display.DisplayUtils

/**
 * One interest in the search results: its image on top, then its name and description. The
 * adapter binds the texts; the image arrives later through setBitmap, and recycle drops it when the
 * cell is reused.
 */
class SearchResultsInterestCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val image: ImageView? = ImageView(context)
    private val name = TextView(context)
    val description: TextView? = TextView(context)

    init {
        orientation = VERTICAL
        val padding = (8 * DisplayUtils.density).toInt()
        image?.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(image, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (100 * DisplayUtils.density).toInt()))
        name.setPadding(padding, padding, padding, 0)
        addView(name, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        description?.setPadding(padding, 0, padding, padding)
        addView(description, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setName(text: String?) {
        name.text = text
    }

    fun setBitmap(bitmap: Bitmap?) {
        image?.setImageBitmap(bitmap)
    }

    fun recycle() {
        image?.setImageDrawable(null)
    }
}
