/*
 * Logs the failure, then sends its possibly null message as an error effect.
 */
package app.account

import logging.Logger

class ErrorLogLambda(val viewModel: AccountViewModel) : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        Logger.d(t)
        viewModel.sendEffect(SettingsEffect.ErrorEffect(t.message))
    }
}
