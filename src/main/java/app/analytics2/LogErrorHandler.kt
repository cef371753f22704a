/*
 * Ignores the Unit argument and logs the throwable through Timber.
 */
package app.analytics2

import timber.log.Timber

object LogErrorHandler : (Unit?, Throwable?) -> Unit {

    override fun invoke(unit: Unit?, e: Throwable?) =
         Timber.e(e)

}
