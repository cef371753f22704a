/*
 * Forwards a clicked external link, which may be null, to the navigator.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorOpenPublicationClosure1x1x7(private val navigator: Navigator) : (String?) -> Unit {
    override fun invoke(link: String?) {
        navigator.onExternalLinkClicked(link)
    }
}
