/*
 * RxJava Consumer that passes each emitted value to the wrapped lambda and ignores the lambda's
 * return value.
 */
package app.startup

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class ActionConsumer(@JvmField val lambda: Function1<Any?, Any?>, @JvmField val action: Int)
    : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (action) {
            0 -> {
                lambda.invoke(value)
            }
            1 -> {
                lambda.invoke(value)
            }
            else -> {
                lambda.invoke(value)
            }
        }
    }
}
