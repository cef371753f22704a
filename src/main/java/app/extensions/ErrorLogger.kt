/*
 * Logs any throwable passed to it at error level through Timber.
 */
package app.extensions

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        timber.log.Timber.e(error)
    }

}
