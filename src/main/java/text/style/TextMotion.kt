/*
 * Holds an integer linearity and a subpixel flag with value equality, so any instance built as (2,
 * false) or (1, true) equals Static or Animated.
 */
package text.style

class TextMotion(val linearity: Int, val subpixelPositioning: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false

        if (linearity != other.linearity) return false
        if (subpixelPositioning != other.subpixelPositioning) return false

        return true
    }

    override fun hashCode(): Int {
        var result = linearity
        result = 31 * result + subpixelPositioning.hashCode()
        return result
    }

    override fun toString(): String {
        // Matching uses equals, so only those two combinations get a name; any other pair prints
        // Invalid.
        return when (this) {
            Static -> "TextMotion.Static"
            Animated -> "TextMotion.Animated"
            else -> "Invalid"
        }
    }

    companion object {
        val Static: TextMotion =
            TextMotion(2, false)

        val Animated: TextMotion =
            TextMotion(1, true)
    }
}
