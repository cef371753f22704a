/*
 * Adapts a Kotlin function to an RxJava Consumer. Each accepted value, null included, is passed
 * straight to the function, and every kind value leads to the same call.
 */
package app.home2

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class ConsumerDispatch(private val kind: Int, private val function: Function1<Any?, Unit>) : Consumer<Any?> {
    override fun accept(v: Any?) {
        when(kind) {
            0 -> {
                function.invoke(v)
            }
            1 -> {
                function.invoke(v)
            }
            else -> {
                function.invoke(v)
            }
        }
    }
}
