/*
 * Logs any given throwable at debug level through Logger.
 */
package com.evsanor.pressreader.android.oem

import logging.Logger

object ThrowableLogHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.d(e)
    }
}
