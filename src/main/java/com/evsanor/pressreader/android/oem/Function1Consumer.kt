/*
 * Adapts a Kotlin function into a LiveData Observer that forwards each value to that function.
 * Equality and hashing follow the wrapped function, so two wrappers around the same function
 * object compare equal.
 */
package com.evsanor.pressreader.android.oem

import kotlin.jvm.internal.FunctionAdapter
import androidx.lifecycle.Observer

class Function1Consumer<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.function == (other as FunctionAdapter).getFunctionDelegate()
        }

        return false
    }

    override fun hashCode() = this.function.hashCode()

    override fun onChanged(t: T) {
        this.function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = this.function
}
