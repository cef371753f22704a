/*
 * Shows web video in full screen by hiding the web view and adding the page's custom view to the
 * container on black. Hiding reverses this. Both callbacks stop early when
 * VideoWebView.dismissFullScreen returns true.
 */
package app.reader

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.view.VideoWebView

internal class VideoWebChromeClient(
    private val webView: VideoWebView,
    private val container: ViewGroup
) : WebChromeClient() {
    /**
     * Set by onShowCustomView; onHideCustomView reads it and throws
     * UninitializedPropertyAccessException if it was never set.
     */
    lateinit var mCustomView: View

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (VideoWebView.dismissFullScreen(webView)) {
            return
        }

        mCustomView = view
        // show custom view
        webView.mWebView.visibility = View.GONE
        webView.mFullScreen = true
        // MATCH_PARENT in both directions makes the custom view fill the container.
        view.layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            CoordinatorLayout.LayoutParams.MATCH_PARENT
        )
        view.setBackgroundResource(R.color.black)
        container.addView(view)
    }

    override fun onHideCustomView() {
        if (VideoWebView.dismissFullScreen(webView)) {
            return
        }

        // hide custom view
        if (mCustomView.parent != null) {
            // Removal is skipped once the custom view has no parent.
            container.removeView(mCustomView)
        }
        webView.mFullScreen = false
        // show web view
        webView.mWebView.visibility = View.VISIBLE
    }
}
