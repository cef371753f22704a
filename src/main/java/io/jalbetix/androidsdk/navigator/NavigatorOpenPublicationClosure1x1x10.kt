/*
 * Relays the start of a viewport resize to the owning navigator.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorOpenPublicationClosure1x1x10(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.onViewportResizeStart()
    }
}
