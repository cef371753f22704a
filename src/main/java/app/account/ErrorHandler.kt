/*
 * Serves as an error callback that logs the throwable, then asks the view model to show the unlink
 * popup for the stored provider.
 */
package app.account

import app.auth4.ExternalAuthProvider
import timber.log.Timber

/**
 * An error-processing helper class.
 */
internal class ErrorHandler(
    private val presenter: AccountViewModel,
    private val provider: ExternalAuthProvider,
): (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
        presenter.sendEffect(
            SettingsEffect.ShowUnlinkSocialPopUp(provider)
        )
    }
}
