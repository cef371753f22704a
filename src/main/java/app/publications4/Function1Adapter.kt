/*
 * Wraps a Kotlin function as a LiveData Observer and forwards each changed value to it.
 */
package app.publications4

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class Function1Adapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

    /**
     * Hashes the wrapped function, matching equals, so equal adapters hash alike.
     */
    override fun hashCode(): Int = function.hashCode()
}
