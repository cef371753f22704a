/*
 * Passes an in-progress selection, possibly null, straight to the navigator's internal handler.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorOpenPublicationClosure1x1x2(private val navigator: Navigator) : (Any?) -> Unit {
    override fun invoke(selection: Any?) {
        navigator.internalSelectionChangingHandler(selection)
    }
}
