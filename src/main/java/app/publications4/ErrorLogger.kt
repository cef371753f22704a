/*
 * Logs every throwable it receives at debug level through the shared logger.
 */
package app.publications4

import logging.Logger

object ErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Logger.logger.d(e)
    }
}
