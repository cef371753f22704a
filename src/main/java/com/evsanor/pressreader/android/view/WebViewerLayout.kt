/*
 * Wraps a single WebView in a vertical LinearLayout with JavaScript enabled. Page start, loading
 * progress and page title are reported to an optional WebViewerListener. Content comes from a URL,
 * a raw resource or an HTML string; loadPageContent is an open empty hook. The url field gates
 * title reports: only a non-empty url lets the title through. When the view leaves the window, the
 * page is blanked.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import app.reader.PageName
import com.evsanor.pressreader.android.core.catalog.Issue
import logging.Logger
import zip.StreamUtils

@SuppressLint("SetJavaScriptEnabled")
open class WebViewerLayout @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    interface WebViewerListener {
        fun onTitleReceived(newTitle: String)
        fun onLoadStarted()
        fun onProgress(progress: Int)
    }

    /**
     * Every callback is skipped while this is null.
     */
    var listener: WebViewerListener? = null
    var url: String? = null
    var webView: WebView = WebView(context)

    @JvmOverloads
    open fun loadPageContent(pageName: PageName, issue: Issue? = null, pageIndex : Int = 0) {

    }

    fun loadExternalResource(url: String) {
        this.url = url
        webView.loadUrl(url)
    }

    init {
        orientation = VERTICAL
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Pages from loadInternalResource set url to "" and so report no title.
                // loadContent leaves url as it was. The super call is skipped along with the
                // title.
                if (!TextUtils.isEmpty(this@WebViewerLayout.url)) {
                    view.title?.let { listener?.onTitleReceived(it) }
                    super.onPageFinished(view, url)
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                listener?.onLoadStarted()
                super.onPageStarted(view, url, favicon)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            // The value from WebChromeClient is passed straight to the listener.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                listener?.onProgress(newProgress)
                super.onProgressChanged(view, newProgress)
            }
        }
        addView(webView)
    }

    /**
     * url is cleared first, so a zero resId still suppresses title reports. If reading fails,
     * including a null from readToBuilder hitting "!!", the error is logged and an empty page
     * loads. The asset base URL lets relative links resolve against the app's assets.
     */
    fun loadInternalResource(resId: Int) {
        url = ""
        if (resId == 0) {
            return
        }
        var b = StringBuilder()
        try {
            val res = resources
            val `in` = res.openRawResource(resId)
            b = StreamUtils.readToBuilder(`in`)!!
        } catch (e: Exception) {
            Logger.d(e)
        }

        webView.loadDataWithBaseURL("file:///android_asset/", b.toString(), "text/html",
            "utf-8", null)
    }

    override fun onDetachedFromWindow() {
        // Loading a blank page stops whatever the old page was doing before the view is detached.
        webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8",
            null)
        super.onDetachedFromWindow()
    }

    fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    fun canGoForward(): Boolean {
        return webView.canGoForward()
    }

    fun goBack() {
        webView.goBack()
    }

    fun goForward() {
        webView.goForward()
    }

    fun loadContent(content: String) {
        // With a null base URL, relative links in the string are not resolved against any origin.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }
}
