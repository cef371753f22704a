/*
 * Shared touch listener that returns true for every event, so the listener consumes it and the
 * view's own touch and click handling never runs.
 */
package app.radio;

import android.view.MotionEvent;
import android.view.View;
import radio.RadioFragment;

public final class TouchBlocker implements View.OnTouchListener {
    public static final TouchBlocker INSTANCE = new TouchBlocker();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
