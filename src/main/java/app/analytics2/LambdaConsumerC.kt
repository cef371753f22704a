/*
 * Forwards each non-null value to the wrapped function as a Consumer.
 */
package app.analytics2

import io.reactivex.functions.Consumer

class LambdaConsumerC<T: Any>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(t: T) =
        function(t)

}
