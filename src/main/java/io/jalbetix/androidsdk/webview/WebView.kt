/*
 * Provides a JavaScript-enabled WebView that loads a page of script modules, sets document.title
 * and uses SelectionActionMode for text selection menus. Views come from the companion factory,
 * which gives every FlowWebViewClient the one shared bridgeRegistry and sets the view's label.
 * loadWithModules then loads the module page; when the client's load event fires, it sets the
 * title to that label and runs the caller's callback on the main thread. Script runs through
 * evaluateOnMain, which posts to the main looper so it can be called from any thread.
 */
package io.jalbetix.androidsdk.webview

import android.content.Context
import android.os.Handler
import android.view.ActionMode
import jsbridge.JsBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import modules.WebModule
import org.json.JSONObject
import webclient.FlowWebViewClient
import webclient.IconResources
import webclient.SelectionActionMode

class WebView(context: Context, webViewClient: FlowWebViewClient) : android.webkit.WebView(context) {
    /**
     * Kept so that loadWithModules can register on its load event.
     */
    val client: FlowWebViewClient = webViewClient
    /**
     * Starts as the class name and is replaced by the factory's create; it is written into
     * document.title after each module load.
     */
    internal var label: String? = null
    private var pinchListener: ((String, Double) -> Unit)? = null
    /**
     * Public, and also set through setTapGestureListener.
     */
    var tapListener: ((x: Float, y: Float) -> Unit)? = null

    init {
        val displayMetrics = resources.displayMetrics
        val density = displayMetrics.density
        settings.apply {
            javaScriptEnabled = true
        }
        setWebViewClient(webViewClient)
        setTitle(WebView::class.simpleName)
        label = WebView::class.simpleName
    }

    fun loadWithModules(modules: List<WebModule>, callback: () -> Unit) {
        // Each module becomes one script tag whose src comes from WebModule.url, kept in list
        // order.
        val srcOfModules = modules.map {
            """<script src="${WebModule.url(it)}"></script>"""
        }
        val modKeys = "[" + modules.joinToString(",") { "\"${it.key}\"" } + "]"

        // Runs once when the page has loaded, then unregisters itself.
        fun onLoadedListener() {
            setTitle(label)

            // Launched on Dispatchers.Main, so the callback runs on the UI thread whichever thread
            // raised the load event.
            GlobalScope.launch(Dispatchers.Main) { callback() }
            client.loadEvent.loadListeners.remove(::onLoadedListener)
        }

        // Registered before loading starts, so the load event cannot fire before the listener is
        // in place.
        client.loadEvent.loadListeners.add(::onLoadedListener)
        // Cache and history are cleared first, so each call starts from a fresh load of the module
        // scripts.
        clearCache(true)
        clearHistory()
        // The fixed base URL gives the inline HTML that origin, and relative references in it
        // resolve against it; the page is the IconResources prefix, then the script tags one per
        // line, then the suffix.
        loadDataWithBaseURL(
            "https://loader.vendor.example/Runtime/WebView/",
            IconResources.prefix + "\n" + srcOfModules.joinToString("\n") + "\n" + IconResources.suffix,
            "text/html",
            "utf8", null
        )
    }

    fun setTitle(title: String?) {
        // JSONObject.quote turns the title into a quoted, escaped JavaScript string; a null title
        // becomes the text null.
        evaluateOnMain("document.title=" + JSONObject.quote(title.toString()))
    }

    /** Makes the web views that Navigator and Publication run in. */
    interface Factory {
        fun create(context: Context, name: String?): WebView
    }

    companion object : Factory {
        /**
         * One map in the companion, passed to every client that create makes, so all such views
         * share the same listener entries.
         */
        val bridgeRegistry: HashMap<String, HashMap<String, JsBridge.Listener>> = HashMap()

        /** The default factory: create below. */
        val factory: Factory get() = this

        override fun create(context: Context, name: String?): WebView {
            val client = FlowWebViewClient(context, bridgeRegistry)
            val view = WebView(context, client)
            // Set after construction, replacing the class-name label set in init.
            view.label = name
            return view
        }
    }

    /**
     * The caller's callback is ignored, and a new SelectionActionMode is used on every call, here
     * and in the typed overload below.
     */
    override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
        return super.startActionMode(SelectionActionMode())
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
        return super.startActionMode(SelectionActionMode(), type)
    }


    fun evaluateOnMain(js: String, callback: (() -> Unit)? = null) {
        // WebView must be used on its UI thread, so the call is posted to the main looper even
        // when it is already on it; the callback runs after the script finishes, and the script's
        // result is discarded.
        Handler(context.mainLooper).post { evaluateJavascript(js) { callback?.invoke() } }
    }

    fun setPinchGestureListener(listener: (direction: String, velocity: Double) -> Unit) {
        this.pinchListener = listener
    }

    fun setTapGestureListener(listener: (x: Float, y: Float) -> Unit) {
        this.tapListener = listener
    }
}
