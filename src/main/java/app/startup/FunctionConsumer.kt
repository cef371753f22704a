/*
 * RxJava Consumer that passes each emitted value to the wrapped lambda and discards its result.
 */
package app.startup

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class FunctionConsumer(@JvmField val lambda: Function1<Any?, Any?>) : Consumer<Any?> {
    override fun accept(value: Any?) {
        lambda.invoke(value)
    }
}
