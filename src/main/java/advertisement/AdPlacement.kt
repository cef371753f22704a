/*
 * Ad placements, each paired with the string key used to look it up.
 */
package advertisement

enum class AdPlacement(val placement: String) {
    HOME("home"),
    EXPLORE("explore"),
    DOWNLOADED("downloaded"),
    ORDER("order"),
    PAGE_0("page0"),
    PAGE_N1("pagenplus1"),
    ARTICLE("article");

    companion object {
        /**
         * Throws NoSuchElementException when no entry's key matches.
         */
        fun fromPlacement(placement: String) = AdPlacement.values().first { it.placement == placement }
    }

}
