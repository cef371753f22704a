/*
 * Ad positions within a placement, each paired with its string key.
 */
package advertisement

enum class AdPosition(val position: String) {
    TOP("top"),
    TOPFIXED("topfixed"),
    INLINE("inline"),
    BOTTOM("bottom"),
    INTERSTITIAL("interstitial");

    companion object {
        /**
         * Throws NoSuchElementException on an unknown key.
         */
        fun fromPosition(position: String) = AdPosition.values().first { it.position == position }
    }
}
