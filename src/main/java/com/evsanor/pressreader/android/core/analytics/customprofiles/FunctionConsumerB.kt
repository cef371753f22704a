/*
 * Wraps a Kotlin function as an RxJava Consumer; functionType 0, 1 and any other value all invoke
 * the function with the item.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

internal class FunctionConsumerB<T>(
        private val function: (T) -> Unit,
        private val functionType: Int
) : Consumer<T> {

    override fun accept(t: T) = when (functionType) {
        0 -> function.invoke(t)
        1 -> function.invoke(t)
        else -> function.invoke(t)
    }
}
