/*
 * Function that logs any Throwable it receives as an error through Timber.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

internal class IssueOpenErrorLogger(private val logger: timber.log.Timber.Forest) : Function1<Throwable, kotlin.Unit> {
    override fun invoke(e: Throwable) {
        logger.e(e)
    }
}
