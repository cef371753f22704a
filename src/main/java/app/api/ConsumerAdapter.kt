/*
 * Wraps a Kotlin function as an RxJava Consumer; every value of the flag ends up invoking the
 * wrapped function with the item.
 */
package app.api

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(
    private val mConsumer: (T) -> Unit,
    private val mFlag: Int
) : Consumer<T> {

    override fun accept(t: T) {
        when (mFlag) {
            0 -> mConsumer(t)
            1 -> mConsumer.invoke(t)
            else -> mConsumer.invoke(t)
        }

    }
}
