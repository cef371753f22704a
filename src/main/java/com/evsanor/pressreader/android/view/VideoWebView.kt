/*
 * Plays a web video inside a WebView that is laid over a rectangle of the page, with a transparent
 * GestureView that routes touches. The constructor inflates the layout and inserts the GestureView
 * into the parent at index 1. It then adds the WebView and calls setBounds. setBounds goes through
 * the overridden setLayoutParams, which stores mViewParams, resizes the WebView, and stretches the
 * view to the screen when full screen is forced. setVideoUrl loads a video and sets attached.
 * attachTo blanks the page, removes the GestureView and clears attached; dismissFullScreen reads
 * that flag.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.RectF
import android.view.InputDevice
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.analytics4.CompositeAnalyticsTracker
import app.di2.AppComponent2
import app.listeners.RichMediaVideoData
import app.reader.VideoWebChromeClient
import app.reader.VideoWebViewClient
import com.evsanor.gazette.android.R
import display.DisplayUtils

@SuppressLint("ViewConstructor")
class VideoWebView(context: Context, parent: ViewGroup, rect: RectF, forceFullScreen: Boolean,
                   listener: BaseVideoView.OnCancelListener,
                   val analyticsData: RichMediaVideoData) : BaseVideoView(context) {

    val analyticsTracker: CompositeAnalyticsTracker =
            AppComponent2.instance.analyticsTracker

    /**
     * Holds the params last passed to setLayoutParams; GestureView uses their margins and size as
     * the video's hit rectangle.
     */
    lateinit var mViewParams: CoordinatorLayout.LayoutParams
    lateinit var mWebView: WebView
    lateinit var mGestureView: GestureView

    init {
        this.mForceFullScreen = forceFullScreen
        this.mOnCancelListener = listener
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.webview_video_view, this)

        val contentView = parent.findViewById<View>(R.id.newspaperview_window_content) as ViewGroup
        // The first child of the content view receives the touches that GestureView passes
        // through.
        val webViewContainer = contentView.getChildAt(0)

        val viewParams = CoordinatorLayout.LayoutParams(parent.width, parent.height)
        mGestureView = GestureView(context, this, webViewContainer).apply {
            layoutParams = viewParams
        }
        // Index 1 puts the GestureView above the parent's first child, so it sees touches first.
        parent.addView(mGestureView, 1)

        // Sized from the rectangle, so a rect of (10, 20, 330, 200) gives a 320x180 web view.
        mWebView = WebView(context).apply {
            layoutParams = CoordinatorLayout.LayoutParams(
                (rect.right - rect.left).toInt(), (rect.bottom - rect.top).toInt())
            webViewClient = WebViewClient()
            settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                pluginState = WebSettings.PluginState.ON
            }

            webChromeClient = VideoWebChromeClient(this@VideoWebView, parent)
            webViewClient = VideoWebViewClient(this@VideoWebView, parent)
        }
        val rootView = findViewById<View>(R.id.root_view) as ViewGroup
        rootView.addView(mWebView, 0)
        // This must run after mWebView is assigned, because the setLayoutParams override resizes
        // mWebView.
        setBounds(rect)
    }

    /**
     * Converts the rectangle into size plus margins; (10, 20, 330, 200) becomes 320x180 at left
     * 10, top 20.
     */
    override fun setBounds(viewRect: RectF) {
        val frameParams = CoordinatorLayout.LayoutParams(
            (viewRect.right - viewRect.left).toInt(), (viewRect.bottom - viewRect.top).toInt())
            .apply {
                leftMargin = viewRect.left.toInt()
                topMargin = viewRect.top.toInt()
            }
        layoutParams = frameParams
    }

    override fun setVideoUrl(videoUrl: String) {
        attached = true
        // A value not starting with "http" is treated as an id and appended to the embed prefix,
        // so "abc" loads DEFAULT_STATE followed by "abc".
        val url = if (videoUrl.startsWith("http")) videoUrl else "$DEFAULT_STATE$videoUrl"
        mWebView.loadUrl(url)
    }

    override fun attachTo(parentView: ViewGroup) {
        mWebView.clearCache(true)
        mWebView.clearHistory()
        // Blank the loaded page so that a video still playing stops
        mWebView.loadUrl("javascript:document.open();document.close();")
        // With attached cleared below, dismissFullScreen stops calling onCancel.
        parentView.removeView(mGestureView)
        attached = false
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        // In forced full screen the given params are overwritten to fill the screen from the
        // origin. On phones the height loses 62dp plus the status bar; with density 2, a 48px bar
        // and a 1920px screen, that is 1920 - 172 = 1748. On tablets the offset is 0.
        if (mForceFullScreen) {
            val screenSize: Point = DisplayUtils.getScreenSize(context)
            (params as CoordinatorLayout.LayoutParams).apply {
                leftMargin = 0
                topMargin = 0
                val topOffset = if (!DisplayUtils.isTablet()) {
                    (62 * DisplayUtils.density).toInt() + DisplayUtils.getStatusBarHeight(
                        context)
                } else 0

                width = screenSize.x
                height = screenSize.y - topOffset
            }
        }
        super.setLayoutParams(params)
        // Params must be CoordinatorLayout.LayoutParams, or this cast throws.
        mViewParams = params as CoordinatorLayout.LayoutParams
        // Keeps the WebView the same size as this view.
        mWebView.layoutParams = mWebView.layoutParams.apply {
            width = params.width
            height = params.height
        }
    }

    /**
     * Reports true while full screen is forced or active.
     */
    override fun isPlaying(): Boolean = mForceFullScreen || mFullScreen

    /**
     * Transparent view placed over the page content: forwards touches inside the video bounds
     * to the web view and, unless full screen is forced, passes touchscreen events on to the content view.
     * @param context view context
     * @param videoView owning VideoWebView
     * @param childView first child of the page content container
     */
    class GestureView(context: Context, private val videoView: VideoWebView,
                      private val childView: View) : View(context) {

        /**
         * Non-move events strictly inside the video rectangle are copied, shifted into web-view
         * coordinates and sent to the WebView; with margins (10, 20), a tap at (50, 60) arrives at
         * (40, 40). ACTION_MOVE events are never forwarded. Returning true consumes every event.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {

            if ((event.action != MotionEvent.ACTION_MOVE)
                && event.x > videoView.mViewParams.leftMargin
                && event.x < videoView.mViewParams.leftMargin + videoView.mViewParams.width
                && event.y > videoView.mViewParams.topMargin
                && event.y < videoView.mViewParams.topMargin + videoView.mViewParams.height) {

                // A copy is shifted, because the original event may still be passed unchanged to
                // childView below.
                val eventCopy = MotionEvent.obtain(event)
                eventCopy.apply {
                    setLocation(eventCopy.x - videoView.mViewParams.leftMargin,
                        eventCopy.y - videoView.mViewParams.topMargin)
                    videoView.mWebView.dispatchTouchEvent(eventCopy)
                }
            }

            // Touchscreen events also reach the page content, except in forced full screen, where
            // the video alone gets them.
            if (event.source == InputDevice.SOURCE_TOUCHSCREEN
                    && !videoView.mForceFullScreen) {
                childView.dispatchTouchEvent(event)
            }
            return true
        }
    }

    companion object {
        private const val DEFAULT_STATE = "https://www.youtube.com/embed/"

        @JvmStatic
        fun dismissFullScreen(view: VideoWebView): Boolean {
            return if (view.mForceFullScreen) {
                if (view.attached) {
                    view.mOnCancelListener.onCancel()
                }
                true
            } else false
        }
    }
}
