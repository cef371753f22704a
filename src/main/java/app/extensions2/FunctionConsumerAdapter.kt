package app.extensions2

import kotlin.jvm.internal.FunctionAdapter
import lifecycle.ValueObserver

/**
 * Adapter for converting a [Function] to a [ValueObserver]
 */
class FunctionConsumerAdapter(
	private val function: (Any?) -> Unit
) : ValueObserver<Any?>, FunctionAdapter {

	override fun onChanged(`object`: Any?) = function.invoke(`object`)

	/**
	 * Equal to any observer adapter wrapping the same function, so removing by a new adapter finds
	 * the old one.
	 */
	override operator fun equals(other: Any?): Boolean =
		if (other is ValueObserver<*> && other is FunctionAdapter) function == other.functionDelegate else false

	/**
	 * Matches equals, which compares only the wrapped function.
	 */
	override fun hashCode(): Int = function.hashCode()

	override val functionDelegate: Function<*>
		get() = function
}
