/*
 * Adapts a Kotlin function to an RxJava Consumer: every id value, the else branch included, hands
 * the received item unchanged to callback.
 */
package app.home

internal class CallbackConsumer(private val callback: (Any?) -> Unit, private val id: Int) : io.reactivex.functions.Consumer<Any?> {
    @Throws(Throwable::class)
    override fun accept(t: Any?) {
        when (id) {
            0 -> this.callback.invoke(t)
            1 -> this.callback.invoke(t)
            else -> {
                this.callback.invoke(t)
            }
        }

    }
}
