/*
 * Shows server-provided HTML in a web view for the current page, with an optional banner ad above
 * it and a disk cache to fall back on. loadPageContent builds the URL, and loadWebContentData
 * fetches it on an IO thread and hands the resulting WebContent to showWebContent on the main
 * thread. showWebContent swaps the banner, loads the HTML and sizes the view. When the fetch times
 * out or cannot connect, readFromCache reads a JSON copy stored under the page name instead. Links
 * tapped inside the page go through handleUriParams, which runs kym:/cmd: commands (height,
 * purchase, buy), opens the URL in a small or full-screen viewer, or else leaves it to an external
 * app.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import advertisement.AdPlacement
import advertisement.AdPosition
import advertisement.AdUnit
import advertisement.AdsRepository
import app.ads.banner.AdViewProvider
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.StorageUtils
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.view.WebViewerLayout
import app.di2.AppComponent2
import display.DisplayUtils
import app.extensions.subscribeLogged
import app.di6.AppBootstrap
import injection.ApplicationComponentImpl
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Date
import java.util.Objects
import javax.inject.Inject
import app.navigation.AppNavigator
import app.reader.PageName
import io.reactivex.Single
import zip.StreamUtils

class KyMWebViewerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WebViewerLayout(context, attrs, defStyle) {

    /**
     * JSON record stored per page. It holds the content, the write time in epoch milliseconds used
     * for expiry, and the source URL, which ORDER pages compare against.
     */
    data class CachedContent(val data: WebContent, val modified: Long, val url: String)
    /**
     * height is in dp, because setHeight scales it by density. html is loaded as is, and admob
     * equal to 1 requests a banner.
     */
    data class WebContent(val height: Int, val html: String, val admob: Int)

    companion object {
        /**
         * Milliseconds. loadPageContent ignores a call that arrives sooner than this after the
         * last accepted one.
         */
        const val RELOAD_MINIMUM_DELAY = 2000
        const val CACHE_DIRECTORY = "WebContent"
        /**
         * 172,800,000 ms. A cached entry of this age or older is discarded.
         */
        const val CACHE_EXPIRATION_PERIOD = 1000 * 60 * 60 * 24 * 2 // 2 days
        /**
         * Used as both the connect and the read timeout, in ms. Exceeding either raises
         * SocketTimeoutException, which triggers the cache fallback.
         */
        const val REQUEST_TIMEOUT = 5 * 1000
    }

    private val appNavigator: AppNavigator by lazy(KyMWebViewerLayoutPageControllerClosure2)
    private val dialogRouter: RouterFragment? by lazy(KyMWebViewerLayoutDialogRouterClosure2(context))

    /**
     * Epoch ms of the last accepted load. The initial 0 lets the first call through.
     */
    private var lastLoadTime = 0L
    /**
     * Set on every loadPageContent call, even throttled or hidden ones, and read later by
     * showWebContent to pick the banner placement.
     */
    private var webContentType: PageName? = null
    /**
     * Holds every fetch and cache read. clear() on detach disposes them but keeps the container
     * usable for later loads.
     */
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()
    val gson = GsonBuilder().create()

    @Inject
    lateinit var advertisementFramework: AdViewProvider

    init {
        val component = AppBootstrap.holder.component()
        if (component != null) {
            val framework = component.coreComponent.advertisementFramework()
            Objects.requireNonNull(framework, "Cannot return null from a non-@Nullable component method")
            // Runs only when the component exists; otherwise advertisementFramework stays
            // unassigned.
            KyMWebViewerLayout_MembersInjector.injectAdvertisementFramework(this, framework)
        }
        visibility = if (AppComponent2.getInstance().appConfiguration.appBuild.kymEnabled) View.VISIBLE else View.GONE
    }

    /**
     * Blocking, so it must run off the main thread. Lines are joined with \n and no trailing
     * newline, so a body "a\nb\n" returns "a\nb". Network and IO failures propagate as exceptions
     * into the caller's Rx chain.
     */
    private fun loadDataFromUrl(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = REQUEST_TIMEOUT
        connection.readTimeout = REQUEST_TIMEOUT

        val httpResult = StringBuilder()
        var inputStream: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        try {
            inputStream = InputStreamReader(connection.inputStream)
            bufferedReader = BufferedReader(inputStream)
            var inputdata: String?
            while (true) {
                inputdata = bufferedReader.readLine()
                if (inputdata == null) break
                if (httpResult.isNotEmpty()) httpResult.append("\n")
                httpResult.append(inputdata)
            }
        } finally {
            bufferedReader?.close()
            inputStream?.close()
        }

        return httpResult.toString()
    }

    /**
     * The callable runs on the IO scheduler. The closure turns the text into WebContent, and the
     * result is shown on the main thread.
     */
    private fun loadWebContentData(url: String, pageName: PageName) {
        compositeDisposable.add(Single.fromCallable { loadDataFromUrl(url) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnError { e ->
                when (e) {
                    is SocketTimeoutException,
                    is ConnectException -> readFromCache(pageName, url)
                    else -> post { layoutParams = layoutParams.apply { height = 0 } }
                }

            }.map(KyMWebViewerLayoutLoadWebContentDataClosure3(url, this, pageName))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .map { showWebContent(it) }
            .subscribeLogged())
    }


    private val adsRepository: AdsRepository = AppComponent2.getInstance().adsRepository

    /** The banner added with the content shown now; the next content's replaces it. */
    private var adView: View? = null


    /**
     * Exhaustive over PageName, so a new constant will not compile until it is mapped here.
     * LIBRARY maps to DOWNLOADED, and NONE yields null, which suppresses the banner.
     */
    private fun pageTypeToBannerPlacement(pageName: PageName) = when (pageName) {
        PageName.PAGE_0 -> AdPlacement.PAGE_0
        PageName.PAGE_N1 -> AdPlacement.PAGE_N1
        PageName.HOME -> AdPlacement.HOME
        PageName.LIBRARY -> AdPlacement.DOWNLOADED
        PageName.ORDER -> AdPlacement.ORDER
        PageName.EXPLORE -> AdPlacement.EXPLORE
        PageName.NONE -> null
    }

    /**
     * cid falls back to maincid, order is true only for the exact value "1", and date defaults to
     * an empty string.
     */
    private fun processCommand(uri: Uri, viewMode: KymWebViewerFragment.ViewMode?) {
        val cid = uri.getQueryParameter("cid")
            ?: uri.getQueryParameter("maincid")

        val order = uri.getQueryParameter("order")
            ?.equals("1") ?: false

        val date = uri.getQueryParameter("date") ?: ""

        // purchase passes the URI's order flag while buy always passes true, and both do nothing
        // without a dialogRouter. Other hosts are ignored.
        when (uri.host) {
            "height" -> {
                val value = uri.getQueryParameter("height")?.toIntOrNull() ?: 0
                // In the small and full-screen viewers the height command only closes the viewer
                // on value 0 and ignores other values. Elsewhere, height=250 resizes the web view
                // to 250 dp.
                if (viewMode == KymWebViewerFragment.ViewMode.SMALL ||
                    viewMode == KymWebViewerFragment.ViewMode.FULLSCREEN
                ) {
                    if (value == 0) dialogRouter?.handleBack()
                } else setHeight(value)
            }
            "purchase" -> dialogRouter?.let { appNavigator.openNewOrder(it, cid, null, date, order, -1) }
            "buy" -> dialogRouter?.let { appNavigator.openNewOrder(it, cid, null, date, true, -1) }
        }
    }

    /**
     * Cached content is used only if it is under 2 days old and, for ORDER, was stored for this
     * same URL. An entry written at 1,000 ms and read at 172,801,000 ms is rejected. Otherwise an
     * empty page with height 0 and no ad collapses the view, and a read or parse failure collapses
     * the web view instead.
     */
    private fun readFromCache(pageName: PageName, url: String) {
        compositeDisposable.add(Single.fromCallable {
            val cacheDirectory = StorageUtils.getSubdirectory(CACHE_DIRECTORY)
            // One file per page, named by pageName.value, so each write replaces the previous
            // entry for that page.
            val file = File(cacheDirectory, pageName.value)
            var content: CachedContent? = null
            if (file.exists()) {
                val stream = FileInputStream(file)
                val data = zip.StreamUtils.readAll(stream).toString()
                content = gson.fromJson<CachedContent>(data, CachedContent::class.java)
                if (content != null && (Date().time - content.modified >= CACHE_EXPIRATION_PERIOD
                    || (pageName == PageName.ORDER && url != content.url))
                )
                    content = null
            }
            content?.data ?: WebContent(0, "<HTML></HTML>", 0)
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnError { webView.post { webView.layoutParams = webView.layoutParams.apply { height = 0 } } }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .map { showWebContent(it) }
            .subscribeLogged())


    }

    /**
     * value is in dp, so 250 at density 2.0 gives 500 px. Reassigning layoutParams requests a new
     * layout pass.
     */
    private fun setHeight(value: Int) {
        val params = webView.layoutParams
        params.height = (value * DisplayUtils.density).toInt()
        (params as? AppBarLayout.LayoutParams)?.let {
            // Only a web view inside an AppBarLayout gets a bottom margin, set to the bottom inset
            // from DisplayUtils.
            params.bottomMargin = DisplayUtils.bottomInset(context)
        }
        webView.layoutParams = params
    }

    private fun showWebContent(content: WebContent) {
        val place = webContentType?.let { pageTypeToBannerPlacement(it) }
        // The ad is shown only when the content asks for it (admob == 1) and the page maps to a
        // placement. NONE has no placement. Index 0 places the banner above the web view.
        // The earlier content's banner is removed first, so banners do not stack up.
        adView?.let { removeView(it) }
        if (content.admob == 1 && place != null) {
            (adsRepository.findAd<AdUnit>(place, AdPosition.TOP) as? AdUnit.StandardAdUnit)
                ?.also { addView(advertisementFramework.createView(context, it).also { view -> adView = view }, 0) }
        }
        webView.loadDataWithBaseURL("", content.html, "text/html", "UTF-8", "")
        // The height comes from content.height, not from the rendered page. A later kym height
        // command can change it.
        setHeight(content.height)
    }

    /**
     * Stores the current time with the content so readFromCache can expire it, overwriting any
     * earlier file for the page. The file IO blocks the calling thread.
     */
    internal fun writeToCache(content: WebContent, pageName: PageName, url: String) {
        val json = gson.toJson(CachedContent(content, Date().time, url))
        val file = File(StorageUtils.getSubdirectory(CACHE_DIRECTORY), pageName.value)
        StreamUtils.writeToFile(json.toString(), file)
    }

    /**
     * Returns true when the URI was handled here and false when the current web view should load
     * it itself. Returns null when no action is taken, for example for an opaque URI such as
     * mailto: or one with none of the known flags.
     */
    fun handleUriParams(
        viewMode: KymWebViewerFragment.ViewMode?,
        uri: Uri,
        clearTop: Boolean = false
    ): Boolean? {
        if (uri.isOpaque) return null

        // Command schemes are always consumed, whatever the host.
        if (uri.scheme == "kym" || uri.scheme == "cmd") {
            processCommand(uri, viewMode)
            return true
        }

        // Only parameters whose value parses to 1 count, and the first known name in query order
        // decides, so ?keep=1&smallview=1 returns false. Unknown names fall through to the next
        // parameter.
        for (name in uri.queryParameterNames) {
            val on = uri.getQueryParameter(name)?.let { it.toIntOrNull() == 1 } ?: false
            if (on) {
                when (name) {
                    "smallview" -> {
                        // Opens the URL in the web-page viewer unless already in small view,
                        // popping the top fragment first when clearTop is set. Reports true even
                        // when no router is available.
                        if (viewMode != KymWebViewerFragment.ViewMode.SMALL) {
                            dialogRouter?.let { router ->

                                if (clearTop) router.popTopFragment()
                                val args = Bundle().apply { putString("WEB_URL", uri.toString()) }
                                appNavigator.openWebPage(router, args)
                            }

                            return true
                        }
                        return false
                    }
                    "fullscreen" -> {
                        // Same as smallview, for the full-screen viewer.
                        if (viewMode != KymWebViewerFragment.ViewMode.FULLSCREEN) {
                            dialogRouter?.let { router ->
                                if (clearTop) router.popTopFragment()
                                val args =
                                    Bundle().apply { putString("WEB_URL", uri.toString()) }
                                appNavigator.openWebPage(router, args)
                            }
                            return true
                        }
                        return false
                    }
                    "keep" -> return false
                    else -> null
                }
            }
        }
        return null
    }

    /**
     * Throttled: a call at 11,500 ms after one accepted at 10,000 ms is dropped (1,500 < 2,000),
     * though webContentType has already switched to the new page.
     */
    override fun loadPageContent(
        pageName: PageName,
        issue: Issue?,
        imagePosition: Int
    ) {
        webContentType = pageName
        if (visibility != View.VISIBLE) return
        val time = Date().time
        if (time - lastLoadTime < RELOAD_MINIMUM_DELAY) {
            return
        }

        lastLoadTime = time
        setBackgroundColor(Color.TRANSPARENT)

        // Requires the installed link extender to be a KymWebLinkExtender; any other type throws
        // ClassCastException here.
        val linkGenerator =
            AppComponent2.getInstance().webLinkExtender as KymWebLinkExtender

        val url = when (pageName) {
            // Only the page views pass the image position into the URL.
            PageName.PAGE_0, PageName.PAGE_N1 ->
                linkGenerator.webContentUrl(
                    pageName,
                    issue,
                    imagePosition
                )
            else -> linkGenerator.webContentUrl(pageName, issue)
        }

        loadWebContentData(url, pageName)

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val log = timber.log.Timber.Forest
                log.tag("DEBUGDEBUG")
                log.e("shouldOverrideUrlLoading: $url")

                val uri = Uri.parse(url)

                // Under KEEP, smallview=1 and fullscreen=1 always open a viewer, and keep=1
                // returns false so the web view navigates in place. A null result falls through to
                // an external app.
                handleUriParams(KymWebViewerFragment.ViewMode.KEEP, uri)?.let { return it }

                // Assumes the context is an Activity; a failed cast or a missing handler app is
                // caught and logged. Returning true stops the web view from navigating.
                try {
                    (context as Activity).startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Exception) {
                    timber.log.Timber.e(e, "KyMWebViewerLayout")
                }

                return true
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending fetches and cache reads are disposed so they no longer touch a detached view.
        compositeDisposable.clear()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Allow the parent to intercept touch events
        parent.requestDisallowInterceptTouchEvent(false)
        return super.onTouchEvent(event)
    }
}
