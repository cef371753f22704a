/*
 * Routes each value by kind: kinds 0 to 2 call the target as a one-argument function, and any
 * other kind logs the value as a Throwable and reports its message as a failure.
 */
package app.mylibrary

import app.auth4.ExternalAuthProvider
import io.reactivex.functions.Consumer

class ActionConsumer(private val target: Any, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any?) {
        when (kind) {
            in 0..2 -> {
                (target as Function1<Any?, Unit>)(value)
            }

            else -> {
                val error = value as Throwable
                timber.log.Timber.e(error)
                (target as ExternalAuthProvider.ResultListener).onFailure(error.message ?: "", false)
            }
        }
    }
}
