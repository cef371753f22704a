/*
 * Wraps a Kotlin function as an RxJava Consumer: ids 0, 1, 2 and any other value all forward the
 * received item unchanged to callback.
 */
package app.home

internal class MultiCaseConsumer(private val callback: (Any?) -> Unit, private val id: Int) : io.reactivex.functions.Consumer<Any?> {
    @Throws(Throwable::class)
    override fun accept(t: Any?) {
        when (id) {
            0 -> this.callback.invoke(t)
            1 -> this.callback.invoke(t)
            2 -> this.callback.invoke(t)
            else -> {
                this.callback.invoke(t)
            }
        }

    }
}
