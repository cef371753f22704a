/*
 * Logs the throwable and returns a Single of Unit, so a caller can resume with a value.
 */
package app.mylibrary.sync

import io.reactivex.Single
import logging.Logger

object ErrorLogger : Function1<Throwable, Any?> {
    override fun invoke(e: Throwable): Any? {
        Logger.instance.d(e)
        return Single.just(Unit)
    }
}
