/*
 * Completion handler that ignores its success flag and error alike.
 */
package io.jalbetix.androidsdk.navigator

internal object NavigatorEnablePageTurningOnTapNavigatePrevZoneClosure1x1 : (Boolean?, Exception?) -> Unit {
    override fun invoke(success: Boolean?, error: Exception?) {
    }
}
