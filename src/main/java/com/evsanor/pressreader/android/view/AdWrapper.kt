/*
 * FrameLayout container for ads that adds fixed vertical spacing and fills its parent's width.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import display.DisplayUtils

class AdWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The padding is 15dp on top and bottom, turned into pixels with DisplayUtils.density; for
     * example, density 2.0 gives 30px, and toInt drops any fraction.
     */
    init {
        setPadding(
            0,
            (DisplayUtils.density * 15).toInt(),
            0,
            (DisplayUtils.density * 15).toInt()
        )

        // These are only default params; adding the view with its own params replaces them.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
