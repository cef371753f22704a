/*
 * Drives a reader page running inside a WebView: public actions become calls on the JavaScript
 * side, and events from the page are fanned out to native listeners. Each action serializes its
 * arguments with the shared Moshi instance where needed, then launches a coroutine on the injected
 * scope that calls a named function through the lateinit jsNavigator proxy. Results reach the
 * caller through a callback, or through join in the two suspend functions. Page events enter
 * through the internal* and on* methods, which publish onto the EventBus under fixed string ids.
 * The add* methods subscribe wrapper closures under those same ids and keep lambda-to-wrapper maps
 * so the wrappers can be found again for removal. openPublication must load the page modules
 * before the proxy calls have a page to talk to, and destroy tears down events, the bridge, the
 * view and the scope in that order.
 */
package io.jalbetix.androidsdk.navigator

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import et.BusEvent
import et.EventBus
import et.EventSender
import io.jalbetix.androidsdk.publication.Blob
import io.jalbetix.androidsdk.publication.BlobData
import io.jalbetix.androidsdk.publication.Link
import io.jalbetix.androidsdk.publication.LocalizedStringAdapter
import io.jalbetix.androidsdk.publication.Locator
import io.jalbetix.androidsdk.publication.Publication
import io.jalbetix.androidsdk.webview.WebView
import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import modules.WebModule
import mt.ErrorReporter
import mt.ErrorType
import app.relay.ProxyTarget
import app.relay.Relay
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared log tag for every Log call in this file; internal so other files in the module can log
 * under the same tag.
 */
internal const val TAG = "Navigator"

/**
 * Every bridge call is launched on coroutineScope; once destroy cancels it, a later launch on that
 * scope starts already cancelled and its block never runs.
 */
class Navigator(val webView: WebView, private val coroutineScope: CoroutineScope) {
    private var currentSelection: SelectionInfo? = null
    private var isScreenTransitionAnimationEnabled = false
    /**
     * Assigned outside this class; a call made before then throws
     * UninitializedPropertyAccessException inside the launched coroutine, and only
     * removeReflowHighlightAndRefreshID checks isInitialized first.
     */
    lateinit var jsNavigator: ProxyTarget
    private var pinchGestureListener: ((String, Double) -> Unit)? = null
    val moshi: Moshi

    /**
     * Property initializers and init blocks run in textual order, so moshi must be built here,
     * before the adapter properties below read it; the two custom adapters are registered so
     * Publication and ViewSettings serialization can use them.
     */
    init {
        moshi = Moshi.Builder().add(LocalizedStringAdapter()).add(ViewSettingsAdapter()).build()
    }

    /**
     * openPublication wraps this relay in a ProxyTarget through a WeakReference, and destroy
     * removes the JavaScript interface from the relay's web view.
     */
    private val relay = Relay(webView)

    /**
     * These twelve strings are the EventBus keys that pair each internal sender with its
     * subscribers; a sender and its add* method must use the same constant, and destroy removes
     * all twelve.
     */
    private val locationChangedEventId = "OnLocationChanged"
    private val viewportTappedEventId = "OnViewportTapped"
    private val highlightSelectedEventId = "OnHighlightSelected"
    private val selectionChangedEventId = "OnSelectionChanged"
    private val pinchGestureId = "OnPinchGesture"
    private val externalLinkClickedUrl = "OnExternalLinkClickUrl"
    private val contentIsLoadingId = "OnContentIsLoading"
    private val pageLabelInfoId = "onPageLabelInfoChanged"
    private val selectionChanging = "onSelectionChanging"
    private val viewportResizeStart = "onViewportResizeStart"
    private val viewportResized = "onViewportResized"
    private val viewportResizeStartImmediate = "onViewportResizeStartImmediate"

    /**
     * Defaults of 300.0 and 0.2 that stay in place until setGestureParameters supplies non-null
     * values.
     */
    private var swipeVelocityThreshold = 300.0
    private var panPageTurnThreshold = 0.2

    /**
     * Adapters are built once per Navigator and reused by every call instead of being looked up
     * from moshi each time.
     */
    private val viewSettingsAdapter: JsonAdapter<ViewSettings> =
        moshi.adapter(ViewSettings::class.java)
    private val blobDataAdapter: JsonAdapter<BlobData> =
        moshi.adapter(BlobData::class.java)
    private val visiblePageLabelsInfoListener: JsonAdapter<PageLabelInfo> =
        moshi.adapter(PageLabelInfo::class.java)
    private val tapLocationAdapter: JsonAdapter<TapLocation> =
        moshi.adapter(TapLocation::class.java)

    /**
     * Each map keys the caller's lambda to the wrapper closure that was actually subscribed.
     * Removal needs the wrapper, so the lambda is the lookup key; adding the same lambda twice
     * overwrites the entry, and only the last wrapper can then be found again.
     */
    private val listOfLocationChangeHandlers:
            MutableMap<(List<Locator>) -> Unit, (BusEvent<List<Locator>>) -> Unit> = LinkedHashMap()
    private val listOfOnContentIsLoadingHandlers:
            MutableMap<(Boolean) -> Unit, (BusEvent<Boolean>) -> Unit> = LinkedHashMap()
    private val listOfOnViewportResizeStart:
            MutableMap<(Boolean) -> Unit, (BusEvent<Boolean>) -> Unit> = LinkedHashMap()
    private val listOfOnViewportResized:
            MutableMap<(Boolean) -> Unit, (BusEvent<Boolean>) -> Unit> = LinkedHashMap()
    private val listOfOnViewportResizeStartImmediate:
            MutableMap<(Boolean) -> Unit, (BusEvent<Boolean>) -> Unit> = LinkedHashMap()

    /**
     * Generic element types are erased at runtime, so Moshi needs an explicit List<Locator> type
     * to decode a list of locators.
     */
    private val locationListType: ParameterizedType =
        Types.newParameterizedType(List::class.java, Locator::class.java)
    private val locationListAdapter: JsonAdapter<List<Locator>> = moshi.adapter(locationListType)
    private val locationAdapter: JsonAdapter<Locator> = moshi.adapter(Locator::class.java)
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java)

    /**
     * Also holds the wrapper closures created for each MiroVik, which is how removeZoneTapHandler
     * finds the exact subscription to drop.
     */
    private val listOfTappedHandlers:
            MutableMap<(TapLocation) -> Unit, (BusEvent<TapLocation>) -> Unit> = LinkedHashMap()
    /**
     * Zones are matched by equality on removal. Adding a zone also subscribes a tap handler for
     * it, and removing the zone also unsubscribes that handler.
     */
    private val hotZones: MutableList<MiroVik> = ArrayList()
    /**
     * Pairs each configured zone with its own tap closure. removeMiroVik matches on the zone and
     * removes only the first pair, so a zone configured twice needs two removals.
     */
    private val hotZoneTapHandlers: MutableList<Pair<MiroVik, (TapLocation) -> Unit>> = ArrayList()
    private val listOfPinchGestureHandlers:
            MutableMap<(Pair<String, Double>) -> Unit, (BusEvent<Pair<String, Double>>) -> Unit> = LinkedHashMap()

    /**
     * List<NewHighlightInfo> type used by addHighlights to send the whole list as one JSON array
     * string.
     */
    private val highlightsType: ParameterizedType =
        Types.newParameterizedType(List::class.java, NewHighlightInfo::class.java)
    private val highlightsAdapter: JsonAdapter<List<NewHighlightInfo>> = moshi.adapter(highlightsType)
    /**
     * List<String> type for highlight ids; removeHighlights sends them as a single JSON array
     * string.
     */
    private val highlightsIdType: ParameterizedType =
        Types.newParameterizedType(List::class.java, String::class.java)
    private val highlightsIdAdapter: JsonAdapter<List<String>> = moshi.adapter(highlightsIdType)

    private val listOfHighlightSelectedHandlers:
            MutableMap<(SelectedHighlightInfo) -> Unit, (BusEvent<SelectedHighlightInfo>) -> Unit> = LinkedHashMap()
    private val listOfSelectionChangingHandlers:
            MutableMap<(SelectionInfo) -> Unit, (BusEvent<SelectionInfo>) -> Unit> = LinkedHashMap()
    /**
     * Used on the event path to turn the bridge's raw highlight value into a SelectedHighlightInfo
     * before it is published.
     */
    private val highlightInfoAdapter: JsonAdapter<SelectedHighlightInfo> =
        moshi.adapter(SelectedHighlightInfo::class.java)
    private val listOfSelectionChangedHandlers:
            MutableMap<(SelectionInfo) -> Unit, (BusEvent<SelectionInfo>) -> Unit> = LinkedHashMap()
    /**
     * One adapter serves both selection events, since changing and changed carry the same
     * SelectionInfo shape.
     */
    private val selectionInfoAdapter: JsonAdapter<SelectionInfo> =
        moshi.adapter(SelectionInfo::class.java)

    /**
     * Holds the JSON array text produced by setCustomStyleSheets, for example ["a.css","b.css"];
     * it stays an empty string until that method is called.
     */
    var customStyleSheetPaths: String = ""

    /**
     * The page hands over an untyped value tree rather than a string, so fromJsonValue converts it
     * directly; a decoding exception surfaces to the bridge caller and nothing is published.
     */
    internal fun internalHighlightSelectedHandler(highlightPara: Any?) {
        val info = highlightInfoAdapter.fromJsonValue(highlightPara)
        EventSender.send(highlightSelectedEventId, info)
    }

    /**
     * Wired as the web view's pinch listener by enablePinchGestureDetection; state and scale
     * travel together as one Pair so a single EventBus payload carries both.
     */
    internal fun internalPinchHandler(state: String, scale: Double) {
        val pair = Pair(state, scale)
        EventSender.send(pinchGestureId, pair)
    }

    /**
     * Published under selectionChangedEventId, while the near-identical method below publishes
     * under selectionChanging, so subscribers of one never see the other's events.
     */
    internal fun internalSelectionChangedHandler(selectionPara: Any?) {
        val info = selectionInfoAdapter.fromJsonValue(selectionPara)
        EventSender.send(selectionChangedEventId, info)
    }

    internal fun internalSelectionChangingHandler(selectionPara: Any?) {
        val info = selectionInfoAdapter.fromJsonValue(selectionPara)
        EventSender.send(selectionChanging, info)
    }

    // Fetches the current location and forwards it to the location changed subscribers
    internal fun internalLocationChangedHandler() {
        // The event itself carries no data; the current locators are fetched back from the page
        // through getLocation before anything is published.
        getLocation { locators, error ->
            if (error != null) {
                // On error the failure is only logged at debug level and no location event is
                // sent.
                Log.d(TAG, error.toString())
                return@getLocation
            }
            EventSender.send(locationChangedEventId, locators)
        }
    }

    internal fun internalViewportTappedHandler(tapLocationRaw: Any?) {
        // Decoding and sending happen in one expression, so a decoding exception stops the event
        // before it reaches any subscriber.
        EventSender.send(viewportTappedEventId, tapLocationAdapter.fromJsonValue(tapLocationRaw))
    }

    internal fun onContentIsLoading(isLoading: Boolean) {
        EventSender.send(contentIsLoadingId, isLoading)
    }

    internal fun onExternalLinkClicked(url: String?) {
        // The url may be null here and is forwarded as is.
        EventSender.send(externalLinkClickedUrl, url)
    }

    internal fun onPageLabelInfoChanged(visiblePageInfoListener: List<PageLabelInfo>) {
        EventSender.send(pageLabelInfoId, visiblePageInfoListener)
    }

    internal fun onViewportResizeStart() {
        // The three resize events carry a constant true; subscribers learn only that the event
        // happened.
        EventSender.send(viewportResizeStart, true)
    }

    internal fun onViewportResizeStartImmediate() {
        EventSender.send(viewportResizeStartImmediate, true)
    }

    internal fun onViewportResized() {
        EventSender.send(viewportResized, true)
    }

    // Action used to open a publication in the web view
    @Keep
    fun openPublication(
        publication: Publication,
        locator: Locator? = null,
        viewSettings: ViewSettings? = null,
        callback: (Exception?) -> Unit
    ) {
        // If serializing the publication fails, the error is reported and passed to callback, and
        // the web view is never asked to load anything.
        val json: String
        try {
            // This adapter is looked up on each call, unlike the cached ones above; moshi resolves
            // it through the registered LocalizedStringAdapter.
            val adapter = moshi.adapter(Publication::class.java)
            json = adapter.toJson(publication)
        } catch (exception: Exception) {
            ErrorReporter.report(ErrorType.loadPublication, exception)
            callback(exception)
            return
        }
        // Both the Publication and Navigator web modules are requested together, and the following
        // block runs when loadWithModules invokes it, with a fresh ProxyTarget for that load.
        webView.loadWithModules(listOf(WebModule.Publication, WebModule.Navigator)) {
            // The WeakReference lets the relay be released even while this target is still held by
            // the launched closure.
            val navigatorTarget = ProxyTarget(WeakReference(relay))
            // The closure receives everything the page needs to finish opening: the target, the
            // serialized publication, the optional start locator and view settings, and the
            // caller's callback.
            coroutineScope.launch(
                block = NavigatorOpenPublicationClosure1x1(
                    navigatorTarget, callback, this@Navigator, locator, viewSettings, json
                )
            )
        }
    }

    // Action used to go to next screen
    fun goForward(callback: (success: Boolean?, error: Exception?) -> Unit) {
        coroutineScope.launch {
            val isSuccess = try {
                // The cast requires a Boolean result; a null or non-Boolean value throws here and
                // takes the same path as a bridge failure.
                jsNavigator.createProxy("nextScreen").apply(arrayOf()) as Boolean
            } catch (exception: Exception) {
                ErrorReporter.report(
                    ErrorType.nextScreen, exception
                )
                // The log line always describes a fixed parseError exception, while the callback
                // gets a new Exception carrying only the caught exception's message.
                Log.e(
                    TAG, NavigatorError
                        .errorDescription(Exception("parseError"))
                        .message.toString()
                )
                callback(null, Exception(exception.message))
                return@launch
            }
            callback(isSuccess, null)
        }
    }

    // Action used to go to previous screen
    fun goBackward(callback: (success: Boolean?, error: Exception?) -> Unit) {
        coroutineScope.launch {
            val isSuccess = try {
                // Same shape as goForward, calling previousScreen and reporting under
                // ErrorType.previousScreen.
                jsNavigator.createProxy("previousScreen").apply(arrayOf()) as Boolean
            } catch (exception: Exception) {
                ErrorReporter.report(
                    ErrorType.previousScreen, exception
                )
                Log.e(
                    TAG, NavigatorError
                        .errorDescription(Exception("parseError"))
                        .message.toString()
                )
                callback(null, Exception(exception.message))
                return@launch
            }
            callback(isSuccess, null)
        }
    }

    // Action used to clear the current selection from the publicaiton
    fun clearSelection() {
        coroutineScope.launch {
            try {
                // Any result is ignored, and failures are logged only, not sent to ErrorReporter.
                jsNavigator.createProxy("clearSelection").apply(arrayOf())
            } catch (exception: Exception) {
                Log.e(TAG, NavigatorError.errorDescription(exception).message.toString())
            }
        }
    }

    fun enablePinchGestureDetection(isEnabled: Boolean = true) {
        // Passing false does nothing, so it does not detach a listener that an earlier call
        // installed.
        if (isEnabled) {
            webView.setPinchGestureListener(::internalPinchHandler)
        }
    }

    // Action used to add a highlight between a start and an end location with a color and a
    // duration
    fun addHighlight(
        id: String, startLoc: Locator,
        endLoc: Locator, color: String, duration: Int = 0
    ) {
        // Both locators are serialized on the calling thread before launch, so a serialization
        // exception is thrown to the caller rather than caught below.
        val startLocJson = locationAdapter.toJson(startLoc)
        val endLocJson = locationAdapter.toJson(endLoc)
        coroutineScope.launch {
            try {
                // Argument order matters to the page function: id, start, end, color, then
                // duration, which defaults to 0.
                jsNavigator.createProxy("addHighlight")
                    .apply(arrayOf(id, startLocJson, endLocJson, color, duration))
            } catch (exception: Exception) {
                ErrorReporter.report(ErrorType.addHighlight, exception)
            }
        }
    }

    // Action used to update the color of the highlight with the given ID
    fun updateHighlight(id: String, color: String) {
        coroutineScope.launch {
            // There is no try here, so a bridge exception is not caught in this coroutine.
            jsNavigator.createProxy("updateHighlight")
                .apply(arrayOf(id, color))
        }
    }

    // Action used to go remove a specific highlight mentioning id
    fun removeHighlight(id: String) {
        coroutineScope.launch {
            jsNavigator.createProxy("deleteHighlight")
                .apply(arrayOf(id))
        }
    }

    // This function will remove reflow highlights and refresh ID's
    fun removeReflowHighlightAndRefreshID() {
        coroutineScope.launch {
            // When no publication has been opened yet, this check turns the call into a no-op
            // instead of an exception.
            if (this@Navigator::jsNavigator.isInitialized) {
                try {
                    jsNavigator.createProxy("removeReflowHighlightAndRefreshID").apply(arrayOf())
                } catch (exception: Exception) {
                    ErrorReporter.report(ErrorType.removeReflowHighlightAndRefreshID, exception)
                }
            }
        }
    }

    // Action used to toggle highlighting on reflow
    fun setHighlightingOnReflow(flag: Boolean, color: String = "", duration: Int = 0) {
        coroutineScope.launch {
            try {
                // The defaults of "" for color and 0 for duration are sent as given when the flag
                // is being turned off.
                jsNavigator.createProxy("setHighlightingOnReflow")
                    .apply(arrayOf(flag, color, duration))
            } catch (exception: Exception) {
                ErrorReporter.report(ErrorType.setHighlightingOnReflow, exception)
            }
        }
    }

    // Action used to add a list of highlights to the loaded publication
    fun addHighlights(list: List<NewHighlightInfo>) {
        // The whole list becomes one JSON array string, so the page receives a single argument
        // however many highlights are passed.
        val json = highlightsAdapter.toJson(list)
        coroutineScope.launch {
            try {
                jsNavigator.createProxy("addHighlightList")
                    .apply(arrayOf(json))
            } catch (exception: Exception) {
                ErrorReporter.report(ErrorType.addHighlightList, exception)
            }
        }
    }

    // Action used to remove the list of highlights from the loaded publication
    fun removeHighlights(list: List<String>) {
        // Ids are sent as one JSON array string, for example ["h1","h2"].
        val json = highlightsIdAdapter.toJson(list)

        coroutineScope.launch {
            jsNavigator
                .createProxy("deleteHighlightList")
                .apply(arrayOf(json))
        }
    }

    // Action used to enable screen transition animation
    fun enableScreenTransitionAnimation(
        enabled: Boolean,
        callback: (success: Boolean?, error: Exception?) -> Unit
    ) {
        // The local flag is set before the bridge call and keeps the new value even if that call
        // fails.
        isScreenTransitionAnimationEnabled = enabled
        coroutineScope.launch {
            try {
                jsNavigator
                    .createProxy("enableScreenTransitionAnimation")
                    .apply(arrayOf(enabled))

                // Reached only when apply did not throw; the page's return value is ignored and
                // success is reported as true.
                callback(true, null)
            } catch (exception: Exception) {
                ErrorReporter.report(ErrorType.enableScreenTransitionAnimation, exception)
                Log.e(
                    TAG, NavigatorError
                        .errorDescription(exception)
                        .message.toString()
                )
                // The callback gets a fresh Exception with only the message, while ErrorReporter
                // receives the original exception.
                callback(null, Exception(exception.message))
            }
        }
    }

    // Action used to set the screen transition animation
    fun setScreenTransitionAnimation(
        animationOpts: Map<String, String>,
        callback: (success: Boolean?, error: Exception?) -> Unit
    ) {
        // Built on each call because Map<String, String> is generic; the options become one JSON
        // object string such as {"type":"slide"}.
        val transitionTypes = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        val adapter = moshi.adapter<Map<String, String>>(transitionTypes)

        val json = adapter.toJson(animationOpts)
        coroutineScope.launch {
            try {
                jsNavigator
                    .createProxy("setScreenTransitionAnimation")
                    .apply(arrayOf(json))
                callback(
                    true, null
                )
            } catch (exception: Exception) {
                ErrorReporter.report(ErrorType.setScreenTransitionAnimation, exception)
                Log.e(
                    TAG, NavigatorError
                        .errorDescription(exception)
                        .message.toString()
                )
                // Unlike enableScreenTransitionAnimation, this passes the original exception to
                // the callback.
                callback(null, exception)
            }
        }
    }

    // Action used to set the gesture parameters
    fun setGestureParameters(parameters: GestureParameters) {
        // Only non-null fields overwrite the stored thresholds, so a parameter object with one
        // field set leaves the other threshold unchanged.
        parameters.swipeVelocityThreshold?.let {
            swipeVelocityThreshold = it.toDouble()
        }
        parameters.panPageTurnThreshold?.let {
            panPageTurnThreshold = it.toDouble()
        }
        // Moshi skips null properties by default, so the JSON sent to setPanSettings holds only
        // the fields that were set.
        val gestureParamsString = moshi.adapter(GestureParameters::class.java).toJson(parameters)
        coroutineScope.launch {
            try {
                jsNavigator
                    .createProxy("setPanSettings")
                    .apply(arrayOf(gestureParamsString))
            } catch (exception: Exception) {
                Log.e(TAG, NavigatorError.errorDescription(exception).message.toString())
            }
        }
    }

    // Action used to set view settings.
    fun setViewSettings(viewSettings: ViewSettings) {
        val adapter: JsonAdapter<ViewSettings> = viewSettingsAdapter
        val json = adapter.toJson(viewSettings)
        coroutineScope.launch {
            try {
                // The full settings object goes first; the updateInitialSetting calls that follow
                // send readingMode, fontSize and spreadMode again as single keyed values.
                jsNavigator.createProxy("setViewSettings").apply(arrayOf(json))
                viewSettings.readingMode?.let {
                    jsNavigator.createProxy("updateInitialSetting").apply(
                        arrayOf(
                            "reading-mode",
                            it.string
                        )
                    )
                }
                // fontSize is converted with toInt before sending, so the page always receives an
                // integer here.
                viewSettings.fontSize?.let {
                    jsNavigator.createProxy("updateInitialSetting")
                        .apply(
                            arrayOf(
                                "font-size",
                                it.toInt()
                            )
                        )
                }

                viewSettings.spreadMode?.let {
                    jsNavigator.createProxy("updateInitialSetting").apply(
                        arrayOf(
                            "spread-mode",
                            it.string
                        )
                    )
                }
            } catch (exception: Exception) {
                // One try covers all four calls, so a failure in an earlier one skips the later
                // ones, and the error is only logged.
                Log.e(TAG, NavigatorError.errorDescription(exception).message.toString())
            }
        }
    }

    // Action used to get view settings
    fun getViewSettings(callback: (viewSettings: ViewSettings?, error: Exception?) -> Unit) {
        coroutineScope.launch {
            var viewSettings: ViewSettings?
            var viewSettingsError: String? = null
            // A bridge exception turns result into null and keeps its message in
            // viewSettingsError, so the path below still runs and reports the failure through the
            // null check.
            val result = try {
                jsNavigator.createProxy("getViewSettings").apply(
                    arrayOf()
                )
            } catch (exception: Exception) {
                viewSettingsError = exception.message
                ErrorReporter.report(ErrorType.getViewSettings, exception)
                Log.e(
                    TAG, NavigatorError
                        .errorDescription(exception)
                        .message.toString()
                )
                null
            }

            // Decoding runs even when result is null; when decoding gives null, the error branch
            // below is taken.
            viewSettings = viewSettingsAdapter.fromJsonValue(result)

            if (viewSettings != null) {
                callback(viewSettings, null)
            } else {
                // If the page returned null without throwing, viewSettingsError is still null and
                // the callback receives an Exception with a null message.
                callback(null, Exception(viewSettingsError))
            }
        }
    }

    // Action used to set the prefetch percent
    fun setPrefetchPercent(value: Double) {
        coroutineScope.launch {
            try {
                // The value is passed through as a Double without range checks, and failures are
                // only logged.
                jsNavigator.createProxy("setPrefetchPercent").apply(arrayOf(value))
            } catch (exception: Exception) {
                Log.e(TAG, NavigatorError.errorDescription(exception).message.toString())
            }
        }
    }

    // Action used to get the current background color, optionally for a reading mode
    fun getCurrentBackgroundColor(
        readingMode: ReadingMode? = null,
        callback: (color: String?, error: Exception?) -> Unit
    ) {
        // All the work, including calling callback with a color or an error, happens inside the
        // closure, which receives this navigator to reach the bridge.
        coroutineScope.launch(
            block = NavigatorGetCurrentBackgroundColorClosure(readingMode, callback, this)
        )
    }

    // Action used to go to a destination with href
    fun goToLocation(link: Link) {
        // The link is serialized on the calling thread; goToLocationWithLink takes it as a JSON
        // string and the call reports nothing back.
        val json = linkAdapter.toJson(link)
        coroutineScope.launch {
            try {
                jsNavigator.createProxy("goToLocationWithLink").apply(arrayOf(json))
            } catch (exception: Exception) {
                Log.e(TAG, NavigatorError.errorDescription(exception).message.toString())
            }
        }
    }

    // Action used to get a chapter locator from a position
    fun getChapterLocatorAtPosition(
        position: Int,
        callback: (locator: Locator?, error: Exception?) -> Unit
    ) {
        coroutineScope.launch {
            var chapterLocator: Locator?
            val theJson = try {
                jsNavigator.createProxy("getChapterLocatorAtPosition").apply(
                    arrayOf(position)
                )
            } catch (exception: Exception) {
                // Bridge failures are passed on but not sent to ErrorReporter.
                callback(null, Exception(exception.message))
                return@launch
            }

            if (theJson != null) {

                // A decoding exception from fromJsonValue is not caught here, so it ends the
                // coroutine without calling callback.
                chapterLocator = locationAdapter.fromJsonValue(theJson)

                callback(chapterLocator, null)

            } else {
                // For example, position 3 with a null result yields the message Could not get
                // chapter locator at position 3.
                callback(null, Exception("Could not get chapter locator at position $position"))
            }

        }
    }

    // Action used to go to a location with Locator (JSON)
    fun goToLocationWithLocatorJSON(loc: String, callback: (success: Boolean) -> Unit) {
        // The callback runs exactly once: with true after the page call returns, or with false
        // after the failure is reported.
        var isSuccessful = true
        coroutineScope.launch {
            try {
                jsNavigator.createProxy("goToLocationWithLocatorJSON")
                    .apply(arrayOf(loc))
                isSuccessful = true

            } catch (exception: Exception) {
                ErrorReporter.report(ErrorType.goToLocationWithLocatorJSON, exception)
                isSuccessful = false
                callback(isSuccessful)
                return@launch
            }
            callback(isSuccessful)
        }
    }

    // Action used to set the custom style sheet paths
    fun setCustomStyleSheets(styleSheetPaths: List<String>) {
        // The raw List adapter is enough because the elements are plain strings; the JSON text is
        // only stored here and is not sent to the page by this method.
        val adapter = moshi.adapter(List::class.java)
        val stringifiedPaths = adapter.toJson(styleSheetPaths)
        customStyleSheetPaths = stringifiedPaths
    }

    // Action used to configure a MiroVik
    fun configureMiroVik(zone: MiroVik) {
        // Each call creates a new closure, so configuring the same zone twice gives two pairs and
        // two tap subscriptions.
        hotZones.add(zone)
        val tapHandler = NavigatorConfigureMiroVikClosure(zone)
        hotZoneTapHandlers.add(Pair(zone, tapHandler))
        // Going through addOnViewportTappedHandler records the closure in listOfTappedHandlers,
        // which removeZoneTapHandler later relies on.
        addOnViewportTappedHandler(tapHandler)
    }

    private fun removeZoneTapHandler(handler: (TapLocation) -> Unit) {
        // A handler with no map entry is ignored silently; the map entry is removed before the
        // EventBus subscription.
        val internalHandler = listOfTappedHandlers.remove(handler) ?: return
        EventBus.removeHandler(eventId = viewportTappedEventId, handler = internalHandler)
    }

    // Action used to remove a MiroVik
    fun removeMiroVik(zone: MiroVik) {
        // ArrayList.remove drops only the first equal zone, matching the single pair removed
        // below.
        if (hotZones.contains(zone)) {
            hotZones.remove(zone)
        }
        hotZoneTapHandlers.firstOrNull { it.first == zone }?.let {
            hotZoneTapHandlers.remove(it)
            removeZoneTapHandler(it.second)
        }
    }

    // Action used to remove all HotZones
    fun removeAllHotZones() {
        hotZones.clear()
        // Handlers are unsubscribed before the list is cleared, because clearing first would leave
        // nothing to iterate.
        hotZoneTapHandlers.forEach { removeZoneTapHandler(it.second) }
        hotZoneTapHandlers.clear()
    }

    // Action used to remove all signal handler
    fun removeAllSignalHandler() {
        // Both removals go through EventSender by event id rather than per handler, and the local
        // handler maps and hotZoneTapHandlers keep their entries.
        removeLocationChangedHandler()
        removeOnViewportTappedHanlder()
    }

    // Action used to enable page turning on tap
    fun enablePageTurningOnTap(prevZone: MiroVikGeometry, nextZone: MiroVikGeometry) {
        // The two zones turn taps into goBackward and goForward calls with fixed closures as
        // callbacks, and since both go through configureMiroVik, removeAllHotZones removes them
        // too.
        val navigatePrevZone = MiroVik(
            geometry = prevZone,
            callback = {
                goBackward(NavigatorEnablePageTurningOnTapNavigatePrevZoneClosure1x1)
            }
        )
        val navigateNextZone = MiroVik(
            geometry = nextZone,
            callback = {
                goForward(NavigatorEnablePageTurningOnTapNavigateNextZoneClosure1x1)
            }
        )

        configureMiroVik(navigatePrevZone)
        configureMiroVik(navigateNextZone)
    }

    // Action used to add the onLocationChangedEvent
    fun addLocationChangedHandler(handler: (List<Locator>) -> Unit) {
        // The wrapper is what EventBus sees; storing it under the caller's lambda lets it be found
        // again, and every subscription in this file uses priority 1.
        val internalHandler = NavigatorAddLocationChangedHandlerInternalHandlerClosure(handler)
        listOfLocationChangeHandlers[handler] = internalHandler
        EventBus.subscribe(
            eventId = locationChangedEventId,
            handler = internalHandler,
            priority = 1
        )
    }

    // Action used to remove the onLocationChangedEvent
    fun removeLocationChangedHandler() {
        // Works on the whole event id, so listOfLocationChangeHandlers keeps its entries.
        EventSender.remove(locationChangedEventId)
    }

    // Action used to add the onViewportTappedEvent
    fun addOnViewportTappedHandler(handler: (TapLocation) -> Unit) {
        // MiroVik tap closures also come through here, so they share this event id with ordinary
        // tap listeners.
        val internalHandler = NavigatorAddOnViewportTappedHandlerInternalHandlerClosure(handler)
        listOfTappedHandlers[handler] = internalHandler
        EventBus.subscribe(
            eventId = viewportTappedEventId,
            handler = internalHandler,
            priority = 1
        )
    }

    // Action used to remove the onViewportTappedHandler event
    fun removeOnViewportTappedHanlder() {
        // Removing by event id also drops the MiroVik tap subscriptions, while hotZones and
        // hotZoneTapHandlers still list them.
        EventSender.remove(viewportTappedEventId)
    }

    //Action used to add OnHighlightSelectedEvent
    fun addHighlightSelectedHandler(handler: (SelectedHighlightInfo) -> Unit) {
        val internalHandler = NavigatorAddHighlightSelectedHandlerInternalHandlerClosure(handler)
        listOfHighlightSelectedHandlers[handler] = internalHandler
        EventBus.subscribe(
            eventId = highlightSelectedEventId,
            handler = internalHandler,
            priority = 1
        )
    }

    // Action used to remove specific OnHighlightSelectedEvent
    fun removeHighlightSelectedHandler(handler: (SelectedHighlightInfo) -> Unit) {
        // An unknown handler only logs an error and returns; the EventBus removal comes before the
        // map removal.
        val internalHandler = listOfHighlightSelectedHandlers[handler]
        if (internalHandler == null) {
            Log.e(TAG, "No such handler in LocationChanged")
            return
        }
        EventBus.removeHandler(
            eventId = highlightSelectedEventId,
            handler = internalHandler
        )
        listOfHighlightSelectedHandlers.remove(handler)
    }

    //Action used to add OnPinchGestureEvent
    fun setPinchGestureListener(listener: (Pair<String, Double>) -> Unit) {
        // The listener is kept in listOfPinchGestureHandlers in the same way as the other
        // handlers, but no method in this class takes it out again.
        val internalHandler = NavigatorSetPinchGestureListenerInternalHandlerClosure(listener)
        listOfPinchGestureHandlers[listener] = internalHandler
        EventBus.subscribe(
            eventId = pinchGestureId,
            handler = internalHandler,
            priority = 1
        )
    }

    //Action used add  OnContentIsLoadingEvent
    fun addOnContentIsLoadingHandler(handler: (Boolean) -> Unit) {
        val internalHandler = NavigatorAddOnContentIsLoadingHandlerInternalHandlerClosure(handler)
        listOfOnContentIsLoadingHandlers[handler] = internalHandler
        EventBus.subscribe(
            eventId = contentIsLoadingId,
            handler = internalHandler,
            priority = 1
        )
    }

    // Action used to add viewport resize event
    fun addOnViewportResizeStart(handler: (Boolean) -> Unit) {
        val internalHandler = NavigatorAddOnViewportResizeStartInternalHandlerClosure(handler)
        listOfOnViewportResizeStart[handler] = internalHandler
        EventBus.subscribe(
            eventId = viewportResizeStart,
            handler = internalHandler,
            priority = 1
        )
    }

    // Action used to add viewport resize event
    fun addOnViewportResizeStartImmediate(handler: (Boolean) -> Unit) {
        val internalHandler = NavigatorAddOnViewportResizeStartImmediateInternalHandlerClosure(handler)
        listOfOnViewportResizeStartImmediate[handler] = internalHandler
        EventBus.subscribe(
            eventId = viewportResizeStartImmediate,
            handler = internalHandler,
            priority = 1
        )
    }

    // Action used to add viewport resized event
    fun addOnViewportResized(handler: (Boolean) -> Unit) {
        val internalHandler = NavigatorAddOnViewportResizedInternalHandlerClosure(handler)
        listOfOnViewportResized[handler] = internalHandler
        EventBus.subscribe(
            eventId = viewportResized,
            handler = internalHandler,
            priority = 1
        )
    }

    //Action used remove specific OnContentIsLoadingEvent
    fun removeOnContentIsLoadingHandler(handler: (Boolean) -> Unit) {
        // Same pattern as removeHighlightSelectedHandler: log and return when the lambda was never
        // added.
        val internalHandler = listOfOnContentIsLoadingHandlers[handler]
        if (internalHandler == null) {
            Log.e(TAG, "No such handler in OnContentIsLoading")
            return
        }
        EventBus.removeHandler(
            eventId = contentIsLoadingId,
            handler = internalHandler
        )
        listOfOnContentIsLoadingHandlers.remove(handler)
    }

    //Action used to clean up
    fun cleanUp() {
        // Nothing is awaited: with the default MainScope, the clearSelection call and the blank
        // page load are queued in that order and run after cleanUp returns.
        removeAllSignalHandler()
        clearSelection()
        coroutineScope.launch {
            webView.loadUrl("about:blank")
        }
    }

    //Action used to destroy the Navigator
    fun destroy() {
        // Every event id is removed first so that no subscriber receives events during teardown,
        // then the bridge interface is removed, the view destroyed and the scope cancelled last.
        listOf(
            locationChangedEventId, viewportTappedEventId, highlightSelectedEventId,
            selectionChangedEventId, pinchGestureId, externalLinkClickedUrl, contentIsLoadingId,
            pageLabelInfoId, selectionChanging, viewportResizeStart, viewportResized,
            viewportResizeStartImmediate
        ).forEach { EventSender.remove(it) }
        relay.webView.removeJavascriptInterface("JalbeTix_Core_WebviewRelay_imports")
        webView.destroy()
        coroutineScope.cancel()
    }

    // Action used to add the onSelectionChangedEvent
    fun addSelectionChangedHandler(handler: (SelectionInfo) -> Unit) {
        val internalHandler = NavigatorAddSelectionChangedHandlerInternalHandlerClosure(handler)
        listOfSelectionChangedHandlers[handler] = internalHandler
        EventBus.subscribe(
            eventId = selectionChangedEventId,
            handler = internalHandler,
            priority = 1
        )
    }

    // Action used to remove the onSelectionChangedEvent
    fun removeSelectionChangedHandler(handler: (SelectionInfo) -> Unit) {
        // Unlike the highlight and loading removers, an unknown handler here is ignored without
        // logging.
        val internalHandler = listOfSelectionChangedHandlers.remove(handler) ?: return
        EventBus.removeHandler(eventId = selectionChangedEventId, handler = internalHandler)
    }

    // Action used to add the onSelectionChangingEvent
    fun addSelectionChangingHandler(handler: (SelectionInfo) -> Unit) {
        val internalHandler = NavigatorAddSelectionChangingHandlerInternalHandlerClosure(handler)
        listOfSelectionChangingHandlers[handler] = internalHandler
        EventBus.subscribe(
            eventId = selectionChanging,
            handler = internalHandler,
            priority = 1
        )
    }

    // Action used to remove the onSelectionChangingEvent
    fun removeSelectionChangingHandlers() {
        // Removes every selection-changing subscriber at once, while
        // listOfSelectionChangingHandlers keeps its entries.
        EventSender.remove(selectionChanging)
    }

    // Action used to set OnPageLabelChangedListener
    fun setOnPageLabelInfoChangedListener(handler: (List<PageLabelInfo>) -> Unit) {
        // The wrapper is not stored in any map, so this subscription can only be dropped by
        // removing the whole event id, which destroy does.
        EventBus.subscribe(
            eventId = pageLabelInfoId,
            handler = NavigatorSetOnPageLabelInfoChangedListenerInternalHandlerClosure(handler),
            priority = 1
        )
    }

    // Action used to set OnExternalLinkCLickListener
    fun setExternalLinkCLickListener(url: (String) -> Unit) {
        // Stored nowhere, like the page label listener, so only destroy removes it.
        EventBus.subscribe(
            eventId = externalLinkClickedUrl,
            handler = NavigatorSetExternalLinkCLickListenerInternalHandlerClosure(url),
            priority = 1
        )
    }

    // Action used to get the current location for the publication
    fun getLocation(callback: (locators: List<Locator>?, error: Exception?) -> Unit) {
        // There are three outcomes: a bridge failure gives a fixed error, a decoding failure gives
        // its message, and a null list gives Location was empty.
        coroutineScope.launch {
            var theJson: Any?
            try {
                theJson = jsNavigator.createProxy("getCurrentLocation").apply(arrayOf())

            } catch (exception: Exception) {
                ErrorReporter.report(ErrorType.getCurrentLocation, exception)
                callback(null, Exception("Could not get current location"))
                return@launch
            }
            var locationList: List<Locator>?
            try {
                locationList = locationListAdapter.fromJsonValue(theJson)
            } catch (parseException: Exception) {
                callback(null, Exception(parseException.message))
                return@launch
            }
            if (locationList != null) {
                callback(locationList, null)
            } else {
                callback(null, Exception("Location was empty"))
            }
        }
    }

    // Action used to get the page number of a table of contents item
    fun getPageOfTocItem(
        position: Int,
        callback: (pageNumber: Int?, error: Exception?) -> Unit
    ) {
        coroutineScope.launch {
            val theJson: Any?
            try {
                // No ErrorReporter call here; the raw exception message goes straight to the
                // callback.
                theJson = jsNavigator.createProxy("getPageOfTocItem").apply(arrayOf(position))

            } catch (exception: Exception) {
                callback(null, Exception(exception.message))
                return@launch
            }
            var pageNumber: Int?
            try {
                // Numbers from the page are expected as Double; for example 12.0 becomes page 12,
                // a non-Double value throws and is reported as an error, and null falls through to
                // the message below.
                val value: Double? = theJson as Double?
                pageNumber = value?.toInt()
            } catch (parseException: Exception) {
                callback(null, Exception(parseException.message))
                return@launch
            }
            if (pageNumber != null) {
                callback(pageNumber, null)
            } else {
                callback(null, Exception("Could not get page number at position $position"))
            }
        }
    }

    // Action to go to location with an absolute position
    fun goToLocationWithAbsolutePosition(
        position: Int,
        callback: (isSuccess: Boolean?, error: Exception?) -> Unit
    ) {
        // The callback gets true and null after a normal return, and false with the message after
        // a reported failure.
        var isSuccessful = true
        coroutineScope.launch {
            try {
                jsNavigator.createProxy("goToLocationWithAbsolutePosition")
                    .apply(arrayOf(position))
                isSuccessful = true

            } catch (exception: Exception) {
                ErrorReporter.report(ErrorType.goToLocationWithAbsolutePosition, exception)
                isSuccessful = false
                callback(false, Exception(exception.message))
                return@launch
            }
            callback(true, null)
        }
    }

    fun absolutePositionToLocator(
        position: Int, callback: (locator: Locator?, error: Exception?) -> Unit
    ) {
        coroutineScope.launch {

            val locator = try {
                jsNavigator.createProxy("absolutePositionToLocator").apply(arrayOf(position))
            } catch (exception: Exception) {
                callback(null, Exception(exception.message))
                return@launch
            }

            // The result is not decoded: only a value that already is a Locator passes, and
            // anything else reaches the callback as null with a null error.
            callback(locator as? Locator, null)
        }
    }

    // Action used to get the current BlobData
    fun getBlobData(callback: (blobData: BlobData?, error: Exception?) -> Unit) {
        coroutineScope.launch {
            val jsonAny: Any?
            try {
                jsonAny = jsNavigator.createProxy("getBlobData").apply(
                    arrayOf()
                )
            } catch (exception: Exception) {
                // Bridge failures are passed to the callback but not sent to ErrorReporter.
                callback(null, Exception(exception.message))
                return@launch
            }
            // Decoding happens before the null check. A null value from the page is reported as
            // an error.
            val result: BlobData? = blobDataAdapter.fromJsonValue(jsonAny)
            if (jsonAny != null) {
                callback(result, null)
            } else {
                callback(null, Exception("Could not get blob data"))
            }
        }
    }

    // Action used to get the blob path for a spine href
    fun getBlobPathForSpineHref(
        href: String,
        callback: (blobPath: String?, error: Exception?) -> Unit
    ) {
        coroutineScope.launch {
            val result: Any?
            try {
                result = jsNavigator.createProxy("getBlobPathForSpineHref").apply(arrayOf(href))
            } catch (exception: Exception) {
                ErrorReporter.report(ErrorType.blobPathForSpineHref, exception)
                callback(null, Exception(exception.message))
                return@launch
            }
            val value: String
            try {
                // A null result throws here as well, since null cannot be cast to a non-null
                // String, so it is reported like a wrong type.
                value = result as String
            } catch (exception: Exception) {
                ErrorReporter.report(ErrorType.blobPathForSpineHref, exception)
                callback(null, Exception(exception.message))
                return@launch
            }

            callback(value, null)
        }
    }

    // Action used to get the blob path for a spine index
    fun getBlobPathForSpineIndex(
        index: String,
        callback: (blobPath: String?, error: Exception?) -> Unit
    ) {
        coroutineScope.launch {
            val result: Any?
            try {
                // The index is passed to the page as a String, not a number.
                result = jsNavigator.createProxy("getBlobPathForSpineIndex").apply(arrayOf(index))
            } catch (exception: Exception) {
                ErrorReporter.report(ErrorType.blobPathForSpineIndex, exception)
                callback(null, Exception(exception.message))
                return@launch
            }

            // The result is passed through toString. A null from the page is reported as an error.
            if (result == null) {
                callback(null, Exception("Could not get blob path at index $index"))
                return@launch
            }
            callback(result.toString(), null)

        }
    }

    // Action used to get the current Blobs array
    fun getBlobsArray(callback: (blobPath: List<Blob>?, error: Exception?) -> Unit) {
        coroutineScope.launch {
            val result: Any?
            try {
                result = jsNavigator.createProxy("getBlobsArray").apply(arrayOf())
            } catch (exception: Exception) {
                ErrorReporter.report(ErrorType.blobsArray, exception)
                // The error path hands over an empty list together with the error, while a null
                // result below gives null with an error.
                callback(listOf(), Exception(exception.message))
                return@launch
            }
            if (result != null) {
                // This is an unchecked cast. Elements are not converted, so callers receive
                // whatever element objects the bridge produced. A null result is reported as an
                // error.
                callback(result as List<Blob>?, null)
            } else {
                callback(null, Exception("Could not get blobs array"))
            }
        }
    }

    // Action to check if the page is bookmarked
    suspend fun checkIsPageBookmarked(
        currentScreen: ArrayList<Locator>,
        bookmarks: ArrayList<Locator>
    ): Boolean {
        var success = false
        // The launched job is joined, so this suspends until the page answers; the answer counts
        // as true only when it is exactly Boolean true, and null or any other value leaves false.
        coroutineScope.launch {
            val isContained = jsNavigator
                .createProxy("isLocationContained")
                .apply(arrayOf(currentScreen, bookmarks)) as? Boolean
            if (isContained == true) {
                success = true
            }
        }.join()
        return success
    }

    // Action used to convert a page link into a locator
    @Throws(JSONException::class)
    suspend fun pageLinkToLocation(pageLink: Link): Locator? {
        val foundLocator = AtomicReference<Locator?>()
        val resultString = pageLink.toString()
        // The link's toString must be JSON object text; otherwise JSONException is thrown here
        // before anything is launched, as the @Throws declares.
        val theJson = JSONObject(resultString)
        // The closure stores its result in foundLocator, and join makes this function wait for it,
        // so null is returned when the closure stored nothing.
        coroutineScope.launch(
            block = NavigatorPageLinkToLocationClosure(foundLocator, this, theJson)
        ).join()
        return foundLocator.get()
    }

    // Action used to create an Navigator instance through factory method
    companion object Factory {

        /**
         * Each call builds its own web view through the factory, named after this class's simple
         * name, and by default its own MainScope, which that Navigator's destroy cancels.
         */
        fun makeNavigator(
            context: Context,
            webViewFactory: WebView.Factory = WebView.factory,
            coroutineScope: CoroutineScope = MainScope()
        ): Navigator {
            return Navigator(
                webView = webViewFactory.create(
                    context,
                    Navigator::class.simpleName
                ),
                coroutineScope = coroutineScope
            )
        }
    }
}
