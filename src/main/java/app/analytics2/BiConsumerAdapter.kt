/*
 * Lets a two-argument Kotlin function serve as an RxJava BiConsumer, discarding whatever the
 * function returns.
 */
package app.analytics2

import io.reactivex.functions.BiConsumer

internal class BiConsumerAdapter(private val callback: Function2<Any?, Any?, Any?>) : BiConsumer<Any?, Any?> {
    override fun accept(t: Any?, u: Any?) {
        callback.invoke(t, u)
    }
}
