package com.evsanor.pressreader.android.core.analytics.customprofiles

/**
 * Passes open tracking errors to the logger instead of letting them propagate.
 */
internal class IssueOpenErrorLogger(private val logger: i00.a_2.a_3) : Function1<Throwable, kotlin.Unit> {
    override fun invoke(e: Throwable) {
        logger.d(e)
    }
}
