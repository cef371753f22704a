/*
 * Passes each viewport tap message unchanged to the navigator's internal tap handler.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorOpenPublicationClosure1x1x3(private val navigator: Navigator) : (Any) -> Unit {
    override fun invoke(message: Any) {
        navigator.internalViewportTappedHandler(message)
    }
}
