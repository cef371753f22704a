/*
 * Lets a Kotlin lambda act as an RxJava value-or-error BiConsumer.
 */
package app.imageurl

import io.reactivex.functions.BiConsumer

class ConsumerAdapter<T>(private val function: (T?, Throwable?) -> Unit) : BiConsumer<T, Throwable> {
    override fun accept(t: T?, r: Throwable?) {
        function(t, r)
    }
}
