package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A row of page dots: the owner fills it with one dot view per page and sets [dots] to them;
 * the dot at [currentItem] is shown selected.
 */
class DotPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var dots: List<View> = emptyList()

    var currentItem: Int = 0
        set(value) {
            field = value
            dots.forEachIndexed { index, dot -> dot.isSelected = index == value }
        }
}
