/*
 * Logs a throwable's message under the "BOOK" tag, or an empty string when the message is null.
 */
package app.publications4

import kotlin.jvm.functions.Function1
import logging.Logger

object ErrorLogger2 : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        Logger.instance.apply {
            setTag("BOOK")
            logError(t.message.orEmpty())
        }
    }
}
