package app.account

import app.auth4.ExternalAuthProvider
import i00.a_2

/**
 * An error-processing helper class.
 */
internal class ErrorHandler(
    private val presenter: AccountViewModel,
    private val provider: ExternalAuthProvider,
): (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // The throwable is logged first, then the unlink popup for the same provider is requested.
        a_2.a.d(throwable)
        presenter.sendEffect(
            SettingsEffect.ShowUnlinkSocialPopUp(provider)
        )
    }
}
