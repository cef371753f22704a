/*
 * Extends the platform scale gesture detector so that an IllegalArgumentException raised while
 * handling a touch event is logged and the event reported as unconsumed, rather than propagating
 * out of the view's touch handling.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import logging.Logger;

public final class SafeScaleGestureDetector extends ScaleGestureDetector {
    public SafeScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        super(context, listener);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            Logger.log(ex);
            return false;
        }
    }
}
