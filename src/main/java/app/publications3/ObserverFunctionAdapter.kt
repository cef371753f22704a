/*
 * Wraps a Kotlin function as a LiveData Observer with the same equality rules as ObserverAdapter.
 * Adapters holding one function are equal to each other.
 */
package app.publications3

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter<T>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {
    // Equal to any adapted observer that wraps the same function
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    /**
     * Uses the function's hash, which matches equals, since equality is decided by the wrapped
     * function alone.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }

    /**
     * Calls the function once per change, passing the value as is, null included.
     */
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
