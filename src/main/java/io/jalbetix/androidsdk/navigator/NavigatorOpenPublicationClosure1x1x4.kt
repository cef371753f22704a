/*
 * Hands a selected highlight's non-null selection to the navigator's internal handler.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorOpenPublicationClosure1x1x4(private val navigator: Navigator) : (Any) -> Unit {
    override fun invoke(selection: Any) {
        navigator.internalHighlightSelectedHandler(selection)
    }
}
