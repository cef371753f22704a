package app.lists

/**
 * Element-by-element equality of two lists: the same size and equal elements in the same order.
 */
object ListEquality {
    @JvmStatic
    fun areEqual(first: List<*>, second: List<*>): Boolean =
        first.size == second.size && first.indices.all { first[it] == second[it] }
}
