/*
 * A DrawerLayout that measures itself with exact sizes. The AndroidX DrawerLayout requires EXACTLY
 * measure specs for both dimensions, so this view can sit in parents that measure with other
 * modes.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.drawerlayout.widget.DrawerLayout

class PRDrawerLayout : androidx.drawerlayout.widget.DrawerLayout {

    public constructor(context: Context) : super(context, null)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps the size and forces the mode. For example, AT_MOST 600 becomes EXACTLY 600, and an
        // UNSPECIFIED spec with size 0 becomes an exact 0.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY))
    }

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    public constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

}
