/*
 * Replaces the spanned text with a horizontal line lineWidth pixels long, drawn with the text's
 * paint.
 */
package app.reader

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class UnderlineSpan(private val lineWidth: Int) : ReplacementSpan() {

    override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
    ): Int {
        // The replaced text takes up only one pixel of width, so the line can run over the text
        // that follows.
        return 1
    }

    override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
    ) {
        // The line is drawn at the top of the text line, starting from the left edge rather than
        // from x.
        canvas.drawLine(0f, top.toFloat(), lineWidth.toFloat(), top.toFloat(), paint)
    }
}
