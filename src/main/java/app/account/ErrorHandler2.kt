/*
 * Logs a throwable and sends its message to the owner as an error effect.
 */
package app.account

class ErrorHandler2(
    val owner: AccountViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        timber.log.Timber.e(e)
        owner.sendEffect(SettingsEffect.ErrorEffect(e.message))
    }
}
