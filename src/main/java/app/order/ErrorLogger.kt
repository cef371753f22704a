/*
 * A function object that forwards any throwable to Logger.d.
 */
package app.order

import logging.Logger

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.d(throwable)
    }
}
