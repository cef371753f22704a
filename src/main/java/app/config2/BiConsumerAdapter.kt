/*
 * Adapts a two-argument Kotlin function to RxJava's BiConsumer; every kind value makes the same
 * call with both arguments.
 */
package app.config2

import io.reactivex.functions.BiConsumer

class BiConsumerAdapter(val function: ((Any?, Any?) -> Unit), val kind: Int) : BiConsumer<Any?, Any?> {
    override fun accept(t: Any?, u: Any?) {
        when (kind) {
            0 -> function.invoke(t, u)
            else -> function.invoke(t, u)
        }
    }
}
