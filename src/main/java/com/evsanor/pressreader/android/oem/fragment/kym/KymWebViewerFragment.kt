/*
 * Shows a web page in a fragment whose layout depends on a mode read from the page URL's query
 * string. onCreateView inflates the base layout, wires the close, back and forward controls, reads
 * the mode from the WEB_URL argument and loads that URL. On tablets in SMALL mode it then shrinks
 * the page to a centred square. The mode is kept in a field and passed to the web view layout
 * whenever a link arrives with extra parameters, and links that layout does not claim are opened
 * by another app.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.core.view.isVisible
import com.evsanor.gazette.android.R
import app.articledetails.WebViewerFragment
import logging.Logger
import display.DisplayUtils

class KymWebViewerFragment(args: Bundle) : WebViewerFragment(args) {
    /**
     * Only SMALL changes the layout below; the mode is also handed to handleUriParams for later
     * links.
     */
    enum class ViewMode {
        FULLSCREEN,
        SMALL,
        KEEP
    }

    private var button_back: View? = null
    private var button_forward: View? = null
    /**
     * Stays null until onCreateView has parsed the URL.
     */
    private var viewMode: ViewMode? = null
    /**
     * Set in onCreateView, so navigation and link handling must not run before the view is
     * created.
     */
    private lateinit var kymWebViewer: KyMWebViewerLayout

    override fun getLayoutResId(): Int {
        return R.layout.kym_web_viewer
    }

    // The first query parameter set to 1 whose name is a known mode decides the mode
    private fun readViewMode(webUrl: String): ViewMode {
        val webUri = webUrl.toUri()
        // An opaque URI such as mailto:x has no query to read, so the default KEEP is used.
        if (webUri.isOpaque) {
            return ViewMode.KEEP
        }
        for (name in webUri.queryParameterNames) {
            webUri.getQueryParameter(name)?.let {
                // Values that are not integers, such as "true", are skipped; for
                // ?keep=0&smallview=1 the keep entry is ignored and SMALL is returned.
                if (it.toIntOrNull() == 1) {
                    when (name) {
                        "smallview" -> return ViewMode.SMALL
                        "keep" -> return ViewMode.KEEP
                        "fullscreen" -> return ViewMode.FULLSCREEN
                    }
                }
            }
        }
        return ViewMode.KEEP
    }

    override fun handleAdditionalParams(uri: Uri): Boolean {
        Logger.tag("DEBUGDEBUG")
        Logger.debug("handleAdditionalParams: $uri")
        // A non-null result means the web view layout handled the link itself, and that answer is
        // returned unchanged.
        val result =
            kymWebViewer.handleUriParams(viewMode, uri, clearTop = true)
        result?.let {
            return it
        }

        Logger.tag("DEBUGDEBUG")
        Logger.debug("opening: $uri")

        // Unclaimed links go to an ACTION_VIEW intent and this fragment is popped; if no activity
        // can open them, the error is logged and true is still returned.
        @Suppress("TooGenericExceptionCaught")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            routerFragment?.popTopFragment()
        } catch (e: Exception) {
            Logger.error(e, "KymWebViewerFragment")
        }
        return true
    }

    @Suppress("LongMethod", "MagicNumber")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        val controlPanel = root.findViewById<View>(R.id.control_panel)
        kymWebViewer = root.findViewById(R.id.webview)
        // Tapping the outer container, not only the close button, also goes back through the
        // router.
        root.findViewById<View>(R.id.kym_web_viewer_container).setOnClickListener {
            handleCloseClick(this, it)
        }
        root.findViewById<View>(R.id.button_close).setOnClickListener {
            handleCloseClick(this, it)
        }
        button_back = root.findViewById(R.id.button_back)
        button_back?.setOnClickListener { goBackInWebView(this, it) }

        button_forward = root.findViewById(R.id.button_forward)
        button_forward?.setOnClickListener { goForwardInWebView(this, it) }

        controlPanel.isVisible = false

        // Runs after kymWebViewer is assigned, so the buttons start with the correct dimming.
        updateNavigationButtonsState()

        // A missing argument becomes an empty string rather than null.
        val url = args.getString("WEB_URL") ?: ""

        viewMode = readViewMode(url)
        kymWebViewer.loadExternalResource(url)

        when (viewMode) {

            ViewMode.SMALL -> {
                controlPanel.isVisible = true
                if (DisplayUtils.isTablet()) {
                    // On a 2.0-density tablet this gives a 1200 by 1200 pixel box, centred by
                    // constraints to all four parent edges.
                    val size = (600 * DisplayUtils.density).toInt()
                    root.findViewById<View>(R.id.web_view_container).layoutParams =
                        ConstraintLayout.LayoutParams(size, size).apply {
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                    controlPanel.isVisible = true
                    root.findViewById<View>(R.id.button_close)?.isVisible = true
                    // The tablet popup keeps only the close button.
                    button_back?.isVisible = false
                    button_forward?.isVisible = false
                }
            }
            else ->
                controlPanel.isVisible = true
        }

        return root
    }

    override fun updateNavigationButtonsState() {
        // Dims a button to half opacity when the web view has no history in that direction.
        button_forward?.alpha = if (kymWebViewer.canGoForward()) 1f else 0.5f
        button_back?.alpha = if (kymWebViewer.canGoBack()) 1f else 0.5f
    }

    companion object {
        fun goBackInWebView(fragment: KymWebViewerFragment, view: View) {
            // The history check makes a click a no-op when there is nothing to go back to.
            if (fragment.kymWebViewer.canGoBack()) {
                fragment.kymWebViewer.goBack()
            }
        }

        fun goForwardInWebView(fragment: KymWebViewerFragment, view: View) {
            if (fragment.kymWebViewer.canGoForward()) {
                fragment.kymWebViewer.goForward()
            }
        }

        fun handleCloseClick(fragment: KymWebViewerFragment, view: View) {
            fragment.routerFragment?.handleBack()
        }
    }

}
