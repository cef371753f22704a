/*
 * Adapts a Kotlin function to an androidx Observer, passing each changed value to it. Equality and
 * hash code follow the wrapped function, so adapters sharing one function compare equal.
 */
package app.purchase

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionCallbackAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
