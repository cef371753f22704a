/*
 * Error handler that passes each throwable to Logger.error.
 */
package app.billing3

import logging.Logger

object ErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Logger.error(e)
    }
}
