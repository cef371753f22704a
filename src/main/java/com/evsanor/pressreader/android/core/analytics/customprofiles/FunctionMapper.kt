/*
 * Lets one Kotlin function serve RxJava as both a Consumer and a mapping Function; every
 * functionType branch calls the same function.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

internal class FunctionMapper<T, R>(
        private val function: (T) -> R,
        private val functionType: Int
) : Consumer<T>, Function<T, R> {

    /**
     * As a Consumer, the function's result is computed and then dropped.
     */
    override fun accept(t: T) {
        when (functionType) {
            0 -> function.invoke(t)
            1 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }

    override fun apply(t: T & Any): R {
        return when (functionType) {
            0 -> function.invoke(t)
            1 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
