/*
 * On failure, logs the error, marks book search inactive and clears the loading flag, then
 * initializes with fromCache.
 */
package app.publications4

import logging.Logger

class LoadFailureHandler(
    private val owner: SearchViewModel,
    private val fromCache: Boolean
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Logger.logger.d(e)
        owner.booksSearchActive = false
        owner.loadingFlag.setValue(false)
        owner.initialize(fromCache)
    }
}
