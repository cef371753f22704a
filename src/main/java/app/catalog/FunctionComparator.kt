/*
 * Adapts a two-argument comparison function to the Comparator interface.
 */
package app.catalog

class FunctionComparator(
    val function: (first: Any?, second: Any?) -> Int
) : Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int {
        return function(first, second)
    }

}
