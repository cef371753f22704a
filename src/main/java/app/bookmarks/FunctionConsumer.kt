/*
 * Adapts a Kotlin function to an RxJava Consumer, passing each value straight through.
 */
package app.bookmarks

class FunctionConsumer(
    val function: (t: Any?) -> Unit,
    val mode: Int,
) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(t: Any?) {
        // Every branch makes the same call, so mode has no effect.
        when (mode) {
            0 -> function(t)
            1 -> function(t)
            else -> function(t)
        }
    }
}
