/*
 * Relays each location-change notification to the navigator's internal handler.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorOpenPublicationClosure1x1x1(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.internalLocationChangedHandler()
    }
}
