/*
 * Measures every child at wrap-content, then sums their widths plus start and end margins and
 * compares the sum with the width from the measure spec. Scanning from the last child backwards,
 * it hides each child tagged "unnecessary" and subtracts its width while the total still exceeds
 * that width. Once the total fits, any remaining tagged children are made visible. The standard
 * LinearLayout measurement then runs with the updated visibilities.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.MarginLayoutParamsCompat

/**
 * Custom [LinearLayout] which may hide (set visibility as [View.GONE]) children
 * with tag "unnecessary"
 * if width of all children in one row more then parent width.
 */
class ArticleStatusLine(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val children: List<View>
        get() = (0 until childCount).map(::getChildAt)

    private fun View.getViewWidthWithMargin(): Int {
        var width = 0

        width += measuredWidth
        if (layoutParams is MarginLayoutParams) {
            width += MarginLayoutParamsCompat.getMarginStart((layoutParams as MarginLayoutParams))
        }
        if (layoutParams is MarginLayoutParams) {
            width += MarginLayoutParamsCompat.getMarginEnd((layoutParams as MarginLayoutParams))
        }

        return width
    }

    /**
     * Despite its name, this returns the total width of all children, GONE ones included, with
     * each child's margins added.
     */
    private fun getMaxChildWidth(): Int = children.map { it.getViewWidthWithMargin() }.sum()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        children.forEach {
            it.measure(
                    getChildMeasureSpec(widthMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT),
                    getChildMeasureSpec(heightMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        var maxChildSize = getMaxChildWidth()
        // For example, with a width of 300 and a total of 360, a tagged last child of 80 is hidden
        // and the total drops to 280, so any earlier tagged child stays visible.
        for (i in childCount - 1 downTo 0) {
            val v = getChildAt(i)
            val tag = v.tag
            if (tag != null && tag == "unnecessary") {
                if (maxChildSize > widthSize) {
                    v.visibility = View.GONE
                    maxChildSize -= v.getViewWidthWithMargin()
                } else {
                    v.visibility = View.VISIBLE
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
