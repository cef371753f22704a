/*
 * Lets one Kotlin function act as an RxJava Consumer or Function. accept calls it for every kind
 * and drops the result.
 */
package app.account

import java.io.InputStream
import rx.core.Unit2
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class Function1Mapper(val function: Function1<Any?, Any?>,
                      val kind: Int
) :
        Consumer<Any?>, Function<Any?, Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> function(t)
            1 -> function(t)
            2 -> function(t)
            3 -> function(t)
            4 -> function(t)
        else -> function(t)
        }
    }

    /**
     * Kind 0 must return an InputStream and every other kind a Unit2, or the cast throws
     * ClassCastException.
     */
    override fun apply(t: Any): Any? {
        return when (kind) {
            0 -> function(t) as InputStream
            else -> function(t) as Unit2<*>
        }
    }
}
