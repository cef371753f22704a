/*
 * Adapts a Kotlin function to an RxJava Consumer: accept hands each emitted value, null included,
 * to the function, and every id branch, else included, makes that same call.
 */
package app.registration

import io.reactivex.functions.Consumer

class ConsumerAdapter(private val function: (Any?) -> Unit, private val id: Int) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when (id) {
            0 -> {
                function.invoke(t)
            }
            1 -> {
                function.invoke(t)
            }
            2 -> {
                function.invoke(t)
            }
            3 -> {
                function.invoke(t)
            }
            4 -> {
                function.invoke(t)
            }
            5 -> {
                function.invoke(t)
            }
            else -> {
                function.invoke(t)
            }
        }
    }
}
