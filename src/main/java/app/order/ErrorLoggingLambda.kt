/*
 * A (Throwable) -> Unit callback that forwards each error to Logger.d.
 */
package app.order

import logging.Logger

object ErrorLoggingLambda : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.d(error)
    }
}
