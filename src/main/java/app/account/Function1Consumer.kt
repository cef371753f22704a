package app.account

import rx.functions.Consumer2

/**
 * Every kind calls the same function; kind has no effect on behaviour.
 */
class Function1Consumer(val function: Function1<Any?, Any?>,
                        val kind: Int
) :
        Consumer2<Any?> {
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
}
