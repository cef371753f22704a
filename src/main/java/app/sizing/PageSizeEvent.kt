package app.sizing

/** Posted with the counts loaded for the item with [id]. */
class PageSizeEvent(@JvmField val id: String, @JvmField val size: IntArray)
