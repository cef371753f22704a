package app.account

import rx.functions.Consumer2

/**
 * All kinds delegate to the same function with the same argument, so kind has no effect on
 * behaviour.
 */
class Function1DelegateConsumer(val function: Function1<Any?, Any?>,
                                val kind: Int
) :
        Consumer2<Any?> {
    override fun accept(p0: Any?) {
        when (kind) {
            0 -> this.function(p0)
            1 -> this.function(p0)
            2 -> this.function(p0)
            3 -> this.function(p0)
        else -> this.function(p0)
        }
    }
}
