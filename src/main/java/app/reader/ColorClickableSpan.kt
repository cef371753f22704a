/*
 * A clickable span that paints its text in the default color of the last ColorStateList it was
 * given.
 */
package app.reader

import android.content.res.ColorStateList
import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class ColorClickableSpan : ClickableSpan() {
    var color = 0
        private set
    private var colorStateList: ColorStateList? = null
    fun setColorStateList(csl: ColorStateList) {
        // Passing an equal list changes nothing; until a list is set, color stays 0.
        if (csl != colorStateList) {
            colorStateList = csl
            color = colorStateList!!.defaultColor
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        // Calling super first keeps its underline, while the color set after it replaces the link
        // color.
        super.updateDrawState(paint)
        paint.color = color
    }
}
