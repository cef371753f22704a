/*
 * Logs any throwable passed in as a Timber warning and returns normally.
 */
package app.order

internal object ErrorLogger2 : (Throwable) -> Unit {
    override operator fun invoke(t: Throwable) {
        timber.log.Timber.w(t)
    }

}
