package app.extensions2

import actions.FailureListener
import io.reactivex.functions.Consumer

/**
 * Adapts a function, or a [FailureListener] that ignores the received value, to a [Consumer];
 * [variant] selects which of them [source] is.
 */
class ConsumerAdapter(
	@JvmField val source: Any,
	@JvmField val variant: Int,
) : Consumer<Any?> {

	@Suppress("UNCHECKED_CAST")
	override fun accept(aVar: Any?) {
		when (variant) {
			// Variants 0 to 3 all treat [source] as a one-argument function; any other value drops
			// the received value.
			0, 1, 2, 3 -> (source as Function1<Any?, Any?>).invoke(aVar)
			else -> (source as FailureListener).onFailure()
		}
	}
}
