/*
 * Asks the JS navigator to convert a link JSON object into a Locator. The result goes into a
 * shared AtomicReference, where the caller can read it after this coroutine finishes.
 */
package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import mt.ErrorReporter
import mt.ErrorType as JsMethod

internal class NavigatorPageLinkToLocationClosure(
    private val newLocator: AtomicReference<Locator?>,
    private val navigator: Navigator,
    private val linkObject: JSONObject
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The as? cast stores null if the result is not a Locator. If the call throws, the
            // reference keeps its earlier value.
            newLocator.set(navigator.jsNavigator.createProxy("pageLinkToLocation").apply(arrayOf<Any?>(linkObject)) as? Locator)
        } catch (error: Exception) {
            ErrorReporter.report(JsMethod.pageLinkToLocation, error)
        }
    }
}
