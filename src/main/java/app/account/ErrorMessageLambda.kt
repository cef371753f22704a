/*
 * Sends the error effect with the message first, then logs the throwable.
 */
package app.account

import logging.Logger

class ErrorMessageLambda(val viewModel: AccountViewModel) : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        viewModel.sendEffect(SettingsEffect.ErrorEffect(t.message))
        Logger.d(t)
    }
}
