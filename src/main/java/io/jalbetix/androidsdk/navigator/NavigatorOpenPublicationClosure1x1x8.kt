/*
 * Reports the content-loading flag, true or false, to the navigator.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorOpenPublicationClosure1x1x8(private val navigator: Navigator) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        navigator.onContentIsLoading(loading)
    }
}
