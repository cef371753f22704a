package com.evsanor.pressreader.android.core.analytics.customprofiles

import zt.e_2

/**
 * Every functionType runs the same function; the type does not change behaviour.
 */
internal class FunctionConsumerC<T>(
        private val function: (T) -> Unit,
        private val functionType: Int
) : e_2<T> {

    override fun accept(t: T) = when (functionType) {
        0 -> function.invoke(t)
        else -> function.invoke(t)
    }
}
