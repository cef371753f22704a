/*
 * On failure, still posts OpenProduct for the title with the flag set to false, then logs the
 * throwable.
 */
package app.publications4

import logging.Logger

class FailureReporter(
    private val owner: PublicationsHubViewModel,
    private val title: String
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        owner.postEvent(PublicationsHubViewModel.ViewEvent.OpenProduct(title, false))
        Logger.logger.d(e)
    }
}
