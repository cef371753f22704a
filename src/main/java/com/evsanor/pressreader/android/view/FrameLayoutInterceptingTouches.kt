/*
 * FrameLayout that lets an outside listener watch each event reaching its intercept step without
 * changing how touches are intercepted.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.reader.MotionEventListener

class FrameLayoutInterceptingTouches @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var interceptTouchListener: MotionEventListener? = null

    /**
     * The event, which may be null, is reported first and then FrameLayout's default decides, so
     * children keep getting touches as before.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        interceptTouchListener?.onMotionEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

}
