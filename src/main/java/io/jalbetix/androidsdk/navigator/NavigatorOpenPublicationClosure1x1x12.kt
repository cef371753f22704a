/*
 * Relays an immediate viewport-resize start to the owning navigator.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorOpenPublicationClosure1x1x12(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.onViewportResizeStartImmediate()
    }
}
