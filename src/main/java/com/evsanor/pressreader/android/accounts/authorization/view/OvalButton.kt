package com.evsanor.pressreader.android.accounts.authorization.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A round icon button: its icon on a filled circle with a border, both colours set by the caller. */
class OvalButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val circle = GradientDrawable().apply { shape = GradientDrawable.OVAL }
    private val borderWidth = (2 * resources.displayMetrics.density).toInt()

    init {
        background = circle
    }

    fun setColor(color: Int) = circle.setColor(color)

    fun setBorderColor(color: Int) = circle.setStroke(borderWidth, color)
}
