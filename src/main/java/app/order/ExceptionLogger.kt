/*
 * Writes the given throwable to Timber as a warning; nothing is rethrown.
 */
package app.order

internal object ExceptionLogger : Function1<Throwable, Unit> {
    override operator fun invoke(throwable: Throwable) {
        timber.log.Timber.w(throwable)
    }
}
