/*
 * Adapts a Kotlin function to RxJava as both Consumer and Function: apply returns its result,
 * accept discards it.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

internal class FunctionMapperB<T, R>(
        private val function: (T) -> R,
) : Consumer<T>, Function<T, R> {

    override fun accept(t: T) {
        function.invoke(t)
    }

    override fun apply(t: T): R {
        return function.invoke(t)
    }
}
