/*
 * Forwards a pinch's id and scale unchanged to the navigator's pinch handler.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorOpenPublicationClosure1x1x6(private val navigator: Navigator) : (String, Double) -> Unit {
    override fun invoke(id: String, scale: Double) {
        navigator.internalPinchHandler(id, scale)
    }
}
