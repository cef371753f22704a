/*
 * Wraps a Kotlin function as a LiveData Observer that forwards each change to it.
 */
package app.extensions2

import kotlin.jvm.internal.FunctionAdapter
import androidx.lifecycle.Observer

/**
 * Adapter for converting a [Function] to a [ValueObserver]
 */
class FunctionConsumerAdapter(
	private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

	override fun onChanged(`object`: Any?) = function.invoke(`object`)

	/**
	 * Equality and hash follow the wrapped function, so two adapters around one function count as
	 * the same observer.
	 */
	override operator fun equals(other: Any?): Boolean =
		if (other is Observer<*> && other is FunctionAdapter) function == other.functionDelegate else false

	override fun hashCode(): Int = function.hashCode()

	override fun getFunctionDelegate(): Function<*> = function
}
