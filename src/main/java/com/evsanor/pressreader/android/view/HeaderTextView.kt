/*
 * TextView that draws a horizontal line on each side of its text, centred vertically, for a
 * section-header look.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.evsanor.gazette.android.R

class HeaderTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The colour is set once in init from grey_1, with anti-aliasing on.
     */
    private var paint = Paint()

    init {
        paint.isAntiAlias = true
        paint.color = ResourcesCompat.getColor(resources, R.color.grey_1, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val compoundDrawablePadding = compoundDrawablePadding
        // getLineMax(0) is the first line's text width; each line runs from the padding edge to
        // half that width plus the drawable padding away from the centre. For example, width 400,
        // text 100 and drawable padding 8 put the left end at 142 and the right start at 258.
        val textPadding = layout.getLineMax(0).toInt()

        val top = height / 2
        canvas.drawLine(paddingLeft.toFloat(), top.toFloat(), (width / 2 - textPadding / 2 - compoundDrawablePadding).toFloat(), top.toFloat(), paint)
        canvas.drawLine((width / 2 + compoundDrawablePadding + textPadding / 2).toFloat(), top.toFloat(), (width - paddingRight).toFloat(), top.toFloat(), paint)
        canvas.save()

    }
}
