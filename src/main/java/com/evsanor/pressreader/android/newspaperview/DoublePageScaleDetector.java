/*
 * Wraps the platform scale gesture detector so that an IllegalArgumentException raised while
 * handling a touch event is logged and swallowed rather than thrown to the caller.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import logging.Logger;

public final class DoublePageScaleDetector extends ScaleGestureDetector {
    public DoublePageScaleDetector(Context context, OnScaleGestureListener listener) {
        super(context, listener);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // The framework detector may reject some pointer events; log and ignore them
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.error(e);
        }
        // Reached only after the exception; returning false reports the event as not consumed.
        return false;
    }
}
