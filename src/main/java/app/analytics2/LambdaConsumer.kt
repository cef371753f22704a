/*
 * Adapts a function over nullable values into an Rx Consumer.
 */
package app.analytics2

import io.reactivex.functions.Consumer

class LambdaConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {

    override fun accept(t: Any?) =
        function(t)

}
