/*
 * An error handler that logs any throwable through Timber and does nothing else.
 */
package app.startup

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        timber.log.Timber.e(e)
    }
}
