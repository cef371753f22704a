/*
 * Wraps a function as an RxJava Consumer; every mode value leads to the same call with the
 * received value.
 */
package app.bookmarks

class MultiFunctionConsumer(
    val function: (t: Any?) -> Unit,
    val mode: Int,
) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(t: Any?) {
        when (mode) {
            0 -> function(t)
            1 -> function(t)
            2 -> function(t)
            else -> function(t)
        }
    }
}
