package com.evsanor.pressreader.android.core.analytics.customprofiles

import zt.e_2
import zt.i_2

/**
 * Same as FunctionMapper without a type: accept discards the result, apply returns it.
 */
internal class FunctionMapperB<T, R>(
        private val function: (T) -> R,
) : e_2<T>, i_2<T, R> {

    override fun accept(t: T) {
        function.invoke(t)
    }

    override fun apply(t: T): R {
        return function.invoke(t)
    }
}
