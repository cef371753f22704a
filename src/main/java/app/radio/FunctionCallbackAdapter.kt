/*
 * Wraps a one-argument function as a LiveData Observer that passes each value straight to it, with
 * equality and hash taken from the wrapped function so two adapters of one function match.
 */
package app.radio

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionCallbackAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
