/*
 * An AppCompat image view that, in MATRIX scale type, builds its own matrix on every frame change.
 * The drawable is scaled to fill the width, and if needFillVertically is set, the image is also
 * made to fill the height.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class PRImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    public var needFillVertically: Boolean = true

    /**
     * Scales to fill the width first. If the scaled height falls short, it scales to the height
     * instead and centers the image horizontally. For example, a 100x200 drawable in a 300x900
     * frame gets scale 3 and height 600 < 900, so it switches to scale 4.5 (width 450) and shifts
     * by (300-450)/2 = -75.
     */
    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        if (getScaleType() === ImageView.ScaleType.MATRIX && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {

            val matrix = getImageMatrix()

            var scaleFactor = ((r - l).toFloat()) / getDrawable().getIntrinsicWidth()
            var translationV = 0f
            if ((needFillVertically && getDrawable().getIntrinsicHeight() * scaleFactor < (b - t).toFloat())) {
                scaleFactor = ((b - t).toFloat()) / getDrawable().getIntrinsicHeight()
                translationV = (((r - l) - (getDrawable().getIntrinsicWidth() * scaleFactor)) / 2.0f)
            }
            matrix.setScale(scaleFactor, scaleFactor, 0.0f, 0.0f)
            if (translationV != 0f) {
                matrix.postTranslate(translationV, 0f)
            }

            setImageMatrix(matrix)
        }
        return super.setFrame(l, t, r, b)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // Clears the previous matrix and requests layout, so setFrame can compute a fresh matrix
        // for the new content.
        imageMatrix.reset()
        requestLayout()
    }

    override fun setScaleType(scaleType: ScaleType?) {
        super.setScaleType(scaleType)
        imageMatrix.reset()
        requestLayout()
    }
}
