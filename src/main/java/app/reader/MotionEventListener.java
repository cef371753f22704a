package app.reader;

import android.view.MotionEvent;

/**
 * Callback receiving raw touch events for a view.
 */
public interface MotionEventListener {
    /**
     * Handle touch events for the view.
     *
     * @param event Touch event specifying where an interaction occurred.
     */
    void onMotionEvent(MotionEvent event);
}
