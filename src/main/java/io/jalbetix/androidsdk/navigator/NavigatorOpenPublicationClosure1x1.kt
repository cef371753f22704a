/*
 * Builds a navigator object on the JS side through a proxy, configures it and assigns Kotlin
 * handler objects to its event properties. It then serializes the open options and asks that
 * navigator to open the publication from the JSON string. Only creating the navigator ends the run
 * with callback(error). A failure while setting stylesheet paths is reported, and setup carries
 * on. Exceptions from later steps leave invoke without the callback being called. When every step
 * returns, the callback is called once with null.
 */
package io.jalbetix.androidsdk.navigator

import android.util.Log
import io.jalbetix.androidsdk.publication.Locator
import kotlinx.coroutines.CoroutineScope
import app.relay.ProxyTarget
import mt.ErrorReporter
import mt.ErrorType as JsMethod

// Creates the JS navigator, wires up its native callbacks and opens the publication.
internal class NavigatorOpenPublicationClosure1x1(
    private val js: ProxyTarget,
    private val callback: (Exception?) -> Unit,
    private val navigator: Navigator,
    private val locator: Locator?,
    private val viewSettings: ViewSettings?,
    private val json: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Every later step reads navigator.jsNavigator, so this assignment must come first. If
            // the result is not a ProxyTarget, the cast throws and the catch below handles it.
            navigator.jsNavigator = js.createProxy("navigator", "createNavigatorForNative").apply(arrayOf<Any?>("body")) as ProxyTarget
        } catch (error: Exception) {
            ErrorReporter.report(JsMethod.createNavigatorForNative, error)
            Log.e("Navigator", NavigatorError.errorDescription(error).message.toString())
            // The callback returns Unit, so this passes the error on and stops invoke before any
            // handler is registered.
            return callback(error)
        }
        try {
            navigator.jsNavigator.createProxy("setCustomStyleSheetPaths")
                .apply(arrayOf<Any?>(navigator.customStyleSheetPaths))
        } catch (error: Exception) {
            // Only reported: the publication is still opened without the custom stylesheet paths.
            ErrorReporter.report(JsMethod.setCustomStyleSheetPaths, error)
        }
        navigator.jsNavigator.createProxy("setContentModuleBase")
            .apply(arrayOf<Any?>("https://loader.example/Runtime/WebView/node_modules/@vendor/content/dist"))
        navigator.jsNavigator.createProxy("setCssBase")
            .apply(arrayOf<Any?>("https://loader.example/Runtime/WebView/readium-css"))
        // set assigns the property rather than calling it. Each handler is given the same
        // navigator, so JS events are routed back to it.
        navigator.jsNavigator.createProxy("onLocationChanged").set(NavigatorOpenPublicationClosure1x1x1(navigator))
        navigator.jsNavigator.createProxy("onSelectionChanging").set(NavigatorOpenPublicationClosure1x1x2(navigator))
        navigator.jsNavigator.createProxy("onViewportTapped").set(NavigatorOpenPublicationClosure1x1x3(navigator))
        navigator.jsNavigator.createProxy("onHighlightSelected").set(NavigatorOpenPublicationClosure1x1x4(navigator))
        navigator.jsNavigator.createProxy("onSelectionChanged").set(NavigatorOpenPublicationClosure1x1x5(navigator))
        navigator.jsNavigator.createProxy("onPinch").set(NavigatorOpenPublicationClosure1x1x6(navigator))
        navigator.jsNavigator.createProxy("onExternalLinkClicked").set(NavigatorOpenPublicationClosure1x1x7(navigator))
        navigator.jsNavigator.createProxy("onContentIsLoading").set(NavigatorOpenPublicationClosure1x1x8(navigator))
        navigator.jsNavigator.createProxy("onPageLabelInfoChanged").set(NavigatorOpenPublicationClosure1x1x9(navigator))
        navigator.jsNavigator.createProxy("onViewportResizeStart").set(NavigatorOpenPublicationClosure1x1x10(navigator))
        navigator.jsNavigator.createProxy("onViewportResized").set(NavigatorOpenPublicationClosure1x1x11(navigator))
        navigator.jsNavigator.createProxy("onViewportResizeStartImmediate").set(NavigatorOpenPublicationClosure1x1x12(navigator))
        val options = OpenPublicationOptions(locator, viewSettings)
        // Either locator or viewSettings may be null. Moshi turns both into one JSON string for
        // the JS call.
        val jsonOptions = navigator.moshi.adapter(OpenPublicationOptions::class.java).toJson(options)
        // The arguments are passed in this order: the publication JSON, an empty string, then the
        // options JSON.
        navigator.jsNavigator.createProxy("openPublicationFromJSON").apply(arrayOf<Any?>(json, "", jsonOptions))
        callback(null)
    }
}
