/*
 * Abstract CoordinatorLayout base for video players: subclasses supply URL loading, the playback
 * query, attachment to a parent and bounds placement, while the shared fields track full-screen
 * and attachment state.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout

abstract class BaseVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    var mFullScreen = false
    var mForceFullScreen = false
    var attached = false
    interface OnCancelListener {
        fun onCancel()
    }
    /**
     * Must be assigned before it is read, or lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var mOnCancelListener: OnCancelListener

    abstract fun setVideoUrl(url: String)
    abstract fun isPlaying(): Boolean
    abstract fun attachTo(parent: ViewGroup)
    abstract fun setBounds(bounds: RectF)
}
