package app.config2

import functional.BiConsumer2

/**
 * Both kind branches invoke the function identically, so kind has no effect on behaviour.
 */
class BiConsumerAdapter(val function: ((Any?, Any?) -> Unit), val kind: Int) : BiConsumer2 {
    override fun accept(t: Any?, u: Any?) {
        when (kind) {
            0 -> function.invoke(t, u)
            else -> function.invoke(t, u)
        }
    }
}
