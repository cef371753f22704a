/*
 * Adapts a two-argument Kotlin function to java.util.Comparator, returning its result as the
 * comparison.
 */
package app.order

class FunctionComparator<T>(private val function: (T, T) -> Int) : Comparator<T> {
    override fun compare(o1: T, o2: T) = function(o1, o2)
}
