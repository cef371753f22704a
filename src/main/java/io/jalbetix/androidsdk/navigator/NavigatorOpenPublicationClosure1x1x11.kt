/*
 * Relays a finished viewport resize to the owning navigator.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorOpenPublicationClosure1x1x11(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.onViewportResized()
    }
}
