/*
 * Logs each error it receives through Timber at error level.
 */
package onboarding

internal object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        timber.log.Timber.e(e)
    }
}
