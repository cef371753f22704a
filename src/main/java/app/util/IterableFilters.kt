/*
 * Keeps, in iteration order, the elements that the given Class accepts via isInstance; null
 * elements are dropped.
 */
package app.util

public fun <R> Iterable<*>.filterIsInstance(klass: Class<R>): List<R> {
    val destination = ArrayList<R>()
    for (element in this) {
        if (klass.isInstance(element)) {
            @Suppress("UNCHECKED_CAST")
            destination.add(element as R)
        }
    }
    return destination
}
