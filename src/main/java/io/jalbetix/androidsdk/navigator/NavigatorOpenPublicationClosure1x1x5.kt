/*
 * Passes a completed selection change, possibly null, to the navigator's internal handler.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorOpenPublicationClosure1x1x5(private val navigator: Navigator) : (Any?) -> Unit {
    override fun invoke(selection: Any?) {
        navigator.internalSelectionChangedHandler(selection)
    }
}
