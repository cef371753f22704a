/*
 * Adapts a Kotlin function to an RxJava Consumer; whatever functionType holds, accept passes each
 * item straight to the function.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

internal class FunctionConsumerC<T>(
        private val function: (T) -> Unit,
        private val functionType: Int
) : Consumer<T> {

    override fun accept(t: T) = when (functionType) {
        0 -> function.invoke(t)
        else -> function.invoke(t)
    }
}
