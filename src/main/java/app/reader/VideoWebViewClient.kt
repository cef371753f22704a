/*
 * When a page finishes loading in the video web view, queues a simulated tap on it and logs a
 * video "firstStart" page event with the issue date, slug and page number.
 */
package app.reader

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.article5.AdItem
import com.evsanor.pressreader.android.view.VideoWebView

class VideoWebViewClient(val webView: VideoWebView, val parent: ViewGroup) :
    WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        // Posting defers the tap to the inner web view's message queue, so it runs after this
        // callback returns.
        webView.mWebView.post(SimulateTapRunnable(webView, parent))
        val data = webView.analyticsData
        webView.analyticsTracker.logPageEvent(
            AdItem.MediaType.video,
            "firstStart",
            data.issueDate,
            data.issueSlug,
            data.pageNumber
        )
    }
}
