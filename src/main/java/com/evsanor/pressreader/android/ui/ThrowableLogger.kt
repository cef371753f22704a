/*
 * Logs each throwable it receives through Logger.d and does nothing else.
 */
package com.evsanor.pressreader.android.ui

import logging.Logger

object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Logger.d(p1)
    }
}
