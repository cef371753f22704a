/*
 * Describes a text paint that is a solid colour, a shader with alpha, or unspecified.
 * UnspecifiedBrush reports no shader, the unspecified colour value and NaN alpha. orElse and merge
 * use that sentinel to fall back to another brush.
 */
package text.style

import androidx.compose.ui.graphics.Color

interface Brush {

    fun getShader(): androidx.compose.ui.graphics.Brush?

    fun getColor(): Long

    fun getAlpha(): Float

    fun orElse(nextBrush: () -> Brush): Brush {
        return if (this != UnspecifiedBrush) {
            this
        } else {
            nextBrush()
        }
    }

    object BrushFactory {
        fun fromColor(
            color: Long
        ): Brush {
            return if (color != Color.Unspecified.value.toLong()) {
                SolidBrush(color)
            } else {
                UnspecifiedBrush
            }
        }
    }

    /**
     * A shader style in the argument wins, but keeps this brush's alpha when its own alpha is NaN.
     * A non-shader argument never replaces a shader receiver. Otherwise the argument wins unless
     * it is unspecified.
     */
    fun merge(brush: Brush): Brush {
        val newBrush = if (brush is BrushStyle && this is BrushStyle) {
            BrushStyle(
                brush.value,
                brush.getAlpha().let { if (it.isNaN()) getAlpha() else it },
            )
        } else {
            if (brush !is BrushStyle && this is BrushStyle) {
                this
            } else {
                brush.orElse { this }
            }
        }

        return newBrush
    }

    object UnspecifiedBrush : Brush {

        override fun getShader(): androidx.compose.ui.graphics.Brush? {
            return null
        }

        override fun getColor(): Long {
            return Color.Unspecified.value.toLong()
        }

        override fun getAlpha(): Float {
            return Float.NaN
        }

    }

    companion object {
        val initial: Int = 0
    }

}
