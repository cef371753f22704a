/*
 * Draws the thumbnail as a normal ImageView and, when checked, draws a primary-coloured stroke
 * round its bounds; setChecked redraws it at once.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.evsanor.gazette.android.R
import display.DisplayUtils

/** A page thumbnail that can be checked; a checked one is framed in the primary colour. */
class SelectableViewPage(context: Context) : ImageView(context) {
    private var checked = false
    private val frame = Paint().apply {
        style = Paint.Style.STROKE
        // The width is three density-independent pixels, so on a density of 2 it is 6 px. The
        // stroke is centred on the view's edges, so only about half of it lies inside the view.
        strokeWidth = 3 * DisplayUtils.density
        color = ContextCompat.getColor(context, R.color.colorPrimary)
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (checked) canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), frame)
    }
}
