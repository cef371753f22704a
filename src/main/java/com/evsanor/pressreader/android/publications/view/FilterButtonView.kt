package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.gazette.android.R
import display.DisplayUtils
import app.catalog.ui.FilterAdapter
import styleable.FilterButtonStyleable

/**
 * Single button inside filter panel.
 */

class FilterButtonView : FrameLayout {

    /**
     * Constructed `FilterButtonView` instance based on given attribute.
     * @param context Current context.
     * @param attrs A collection of attributes, as found in the associated XML layout file.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        // Styled attributes must be released, so reading them is wrapped in try/finally below.
        val array = context.theme.obtainStyledAttributes(
            attrs,
            FilterButtonStyleable.attrs, 0, 0
        )
        var text: String? = null
        var image: Int? = null
        try {
            // Index 1 holds the title text and index 0 the image, following the order of
            // FilterButtonStyleable.attrs.
            if (array.hasValue(1)) {
                text = array.getString(1)
            }
            if (array.hasValue(0)) {
                // -1 is returned when the resource id is missing and is treated as "no image"
                // below.
                image = array.getResourceId(0, -1)
            }
        } finally {
            array.recycle()
        }

        val root = LayoutInflater.from(context).inflate(R.layout.filter_button, this)
        root.findViewById<TextView>(R.id.title).text = text
        if (image != null && image != -1) {
            root.findViewById<ImageView>(R.id.image).setImageResource(image)
        }
        // Forces the button root to 48 dp, converted to pixels using the display density.
        val params = root.findViewById<View>(R.id.filter_button_root).layoutParams
        val p = FilterAdapter.padding
        // For example, at density 2.0 the height is 96 px; the result is truncated, not rounded.
        params.height = (48 * DisplayUtils.density).toInt()
    }

    /**
     * Constructed `FilterButtonView` instance based on given attribute.
     * @param context Current context
     * @param attrs A collection of attributes, as found in the associated xml layout file
     * @param defStyleAttr An attribute in the current theme that contains a reference to
     * a style resource that supplies default values for the view. Can be 0 to not look for defaults.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
