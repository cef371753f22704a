/*
 * Passes the updated page label list unchanged to the navigator's change handler.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorOpenPublicationClosure1x1x9(private val navigator: Navigator) : (List<PageLabelInfo>) -> Unit {
    override fun invoke(labels: List<PageLabelInfo>) {
        navigator.onPageLabelInfoChanged(labels)
    }
}
