package app.mylibrary

import zt.e_2

/**
 * Both branches call action the same way, so kind never changes the result.
 */
class FunctionConsumer(private val action: Function1<Any?, Unit>, private val kind: Int) : e_2<Any> {
    override fun accept(value: Any?) {
        when (kind) {
            in 0..1 -> {
                action(value)
            }

            else -> {
                action(value)
            }
        }
    }
}
