package app.render

import display.DisplayUtils

/** Size conversions for image requests. */
object DimensionUtils {
    /** Density-independent size to pixels at the screen density, e.g. 120 at density 2 gives 240. */
    @JvmStatic
    fun toPixels(dp: Int): Int = (dp * DisplayUtils.density).toInt()

    /** Pixels to the density-independent width an image request asks for, e.g. 240 at density 2 gives 120. */
    @JvmStatic
    fun toWidthParam(px: Int): Int = (px / DisplayUtils.density).toInt()
}
