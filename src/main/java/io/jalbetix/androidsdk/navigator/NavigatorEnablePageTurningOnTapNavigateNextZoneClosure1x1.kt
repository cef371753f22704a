/*
 * Completion handler that discards both the success flag and any error.
 */
package io.jalbetix.androidsdk.navigator

internal object NavigatorEnablePageTurningOnTapNavigateNextZoneClosure1x1 : (Boolean?, Exception?) -> Unit {

    override fun invoke(success: Boolean?, error: java.lang.Exception?) {
    }
}
