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
     * Vertical padding is 15 density-scaled units, for example 45 pixels at density 3, with no
     * horizontal padding.
     */
    init {
        setPadding(
            0,
            (DisplayUtils.density * 15).toInt(),
            0,
            (DisplayUtils.density * 15).toInt()
        )

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        layoutParams = ViewGroup.LayoutParams(-1, -2)
    }

}
