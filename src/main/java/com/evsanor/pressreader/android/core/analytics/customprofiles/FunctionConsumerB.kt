package com.evsanor.pressreader.android.core.analytics.customprofiles

import zt.e_2

/**
 * All three branches call the same function, so functionType has no effect.
 */
internal class FunctionConsumerB<T>(
        private val function: (T) -> Unit,
        private val functionType: Int
) : e_2<T> {

    override fun accept(t: T) = when (functionType) {
        0 -> function.invoke(t)
        1 -> function.invoke(t)
        else -> function.invoke(t)
    }
}
