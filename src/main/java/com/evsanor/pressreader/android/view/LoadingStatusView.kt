/*
 * Hosts a three-part status view: a progress indicator, a caption and a button, all inflated from
 * one layout. The show and hide methods switch it between two states: a spinner with an optional
 * caption, or a message with an optional button. When the view is built from XML, styled
 * attributes supply a starting caption and an auto-hide flag. With auto-hide on, the container
 * itself is also hidden or shown along with its children. Every constructor calls getLayoutId
 * before looking up children, so a subclass's replacement layout must contain the same three ids.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.extensions2.layoutInflater
import styles.Styleable
import com.evsanor.gazette.android.R

/**
 * Shows progress and custom error/status message with optional button.
 * That's how it looks:
 * Progress:
 *
 * ----------------------
 * ---------[O]----------
 * --Loading publication--
 * ----------------------
 *
 * Message with button:
 *
 * ----------------------
 * --This publication is--
 * -----not available!---
 * ---------[OK]---------
 * ----------------------
 */
open class LoadingStatusView : FrameLayout {
    var progress: View
    var text: TextView
    var button: View

    constructor(context: Context) : super(context, null) {
        getContext().layoutInflater.inflate(getLayoutId(), this)
        progress = findViewById(R.id.loading_status_view_progress)
        text = findViewById(R.id.loading_status_view_text)
        button = findViewById(R.id.loading_status_view_button)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        getContext().layoutInflater.inflate(getLayoutId(), this)
        progress = findViewById(R.id.loading_status_view_progress)
        text = findViewById(R.id.loading_status_view_text)
        button = findViewById(R.id.loading_status_view_button)
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        getContext().layoutInflater.inflate(getLayoutId(), this)
        progress = findViewById(R.id.loading_status_view_progress)
        text = findViewById(R.id.loading_status_view_text)
        button = findViewById(R.id.loading_status_view_button)
        applyAttributes(attrs)
    }

    /**
     * Stays false for the one-argument constructor, which never reads attributes; only
     * applyAttributes can turn it on.
     */
    private var autoHide = false

    open fun getLayoutId(): Int {
        return R.layout.loading_status_view
    }

    /**
     * With null attrs it returns early, keeping the inflated caption and autoHide false. The
     * caption text is set here, but its visibility is left as the layout defines it.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        val a : TypedArray? = context.obtainStyledAttributes(attrs, Styleable.LoadingStatusView, 0, 0)
        // index 1: status text, index 0: auto hide flag
        findViewById<TextView?>(R.id.loading_status_view_text)?.text = a?.getString(1)
        autoHide = a?.getBoolean(0, false) ?: false
        // Recycling must come after both reads, because the TypedArray can't be used once it is
        // recycled.
        a?.recycle()
    }

    /**
     * Clears the caption as well as hiding it. Without autoHide the frame itself stays visible,
     * with every child gone.
     */
    fun hideAll() {
        if (autoHide)
            visibility = View.GONE
        progress.visibility = View.GONE
        text.visibility = View.GONE
        text.text = null
        button.visibility = View.GONE
    }

    /**
     * The default null hides the caption: showProgress() shows only the spinner, while
     * showProgress("Loading") shows the spinner and the caption. The button is always hidden.
     */
    fun showProgress(statusText: String? = null) {
        if (autoHide)
            visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        text.visibility = if (statusText == null) View.GONE else View.VISIBLE
        text.text = statusText
        button.visibility = View.GONE
    }

    /**
     * The spinner is always hidden here. For example, showMessage(null, true) shows only the
     * button, and showMessage("Error") shows only the text.
     */
    fun showMessage(statusText: String?, showButton:Boolean = false) {
        if (autoHide)
            visibility = View.VISIBLE
        progress.visibility = View.GONE
        text.visibility = if (statusText != null) View.VISIBLE else View.GONE
        text.text = statusText
        button.visibility = if (showButton) View.VISIBLE else View.GONE
    }
}
