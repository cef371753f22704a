/*
 * Pairs a Compose shader brush with an alpha and reports the unspecified colour value in place of
 * a solid colour.
 */
package text.style

import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Color

class BrushStyle(
    val value: ShaderBrush,
    private val alpha: Float
) : Brush {

    override fun getColor(): Long {
        return Color.Unspecified.value.toLong()
    }

    override fun getShader(): androidx.compose.ui.graphics.Brush {
        return value
    }

    override fun getAlpha(): Float {
        return alpha
    }

    override fun toString(): String {
        return "BrushStyle(value=$value, alpha=$alpha)"
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false

        if (value != other.value) return false
        // Float.compareTo treats NaN as equal to NaN and tells 0.0 apart from -0.0, matching
        // Float.hashCode. A style with NaN alpha therefore equals itself and works as a map key.
        if (alpha.compareTo(other.alpha) != 0) return false

        return true
    }
}
