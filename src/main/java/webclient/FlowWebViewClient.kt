package webclient

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import jsbridge.JsBridge

/**
 * The client of the SDK's web views: tells the listeners of loadEvent when a page has finished
 * loading. bridgeRegistry holds the bridge listeners of every web view, by view label.
 */
class FlowWebViewClient(
    val context: Context,
    val bridgeRegistry: HashMap<String, HashMap<String, JsBridge.Listener>>
) : WebViewClient() {
    val loadEvent = LoadEvent()

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // A copy, because a listener may remove itself while it runs.
        for (listener in loadEvent.loadListeners.toList()) {
            listener()
        }
    }

    class LoadEvent {
        val loadListeners: MutableList<() -> Unit> = ArrayList()
    }
}
