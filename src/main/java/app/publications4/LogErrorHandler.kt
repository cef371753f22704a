package app.publications4

import timber.log.Timber

/**
 * Logs the given error at debug level.
 */
internal object LogErrorHandler : (Throwable) -> Unit {
    /**
     * Errors are logged only, never rethrown.
     */
    override fun invoke(p1: Throwable) {
        Timber.d(p1)
    }
}
