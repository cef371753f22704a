/*
 * Turns raw touch events into swipe, tap, double-tap and pinch callbacks for subclasses. onTouch
 * tracks the two-finger distance in a PointerState to detect a pinch. It passes every event not
 * used as a pinch to a GestureDetector, whose listener maps flings to left or right swipes and
 * forwards taps. onTouch always returns false, so the view's own handling still runs. Subclasses
 * must override onSingleTap and onPinchZoom, because the base versions throw.
 */
package app.reader;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector = new GestureDetector(new GestureListener());
    /**
     * pinching stays true from a second finger going down until a pinch fires or the gesture ends;
     * startDistance uses -1 for no baseline.
     */
    public final PointerState pinch = new PointerState();

    public final class PointerState {
        public boolean pinching;
        public int pointerCount;
        public int startDistance;

        /**
         * Straight-line distance between pointers 0 and 1, truncated to an int: pointers at (0,0)
         * and (30,40) give 50. At least two pointers are needed.
         */
        public final int pointerDistance(MotionEvent motionEvent) {
            float x = motionEvent.getX(0) - motionEvent.getX(1);
            float y = motionEvent.getY(0) - motionEvent.getY(1);
            return (int) Math.sqrt((double) ((x * x) + (y * y)));
        }
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            try {
                float y = end.getY() - start.getY();
                float x = end.getX() - start.getX();
                // The move must be mainly horizontal and exceed 100 in both distance and velocity.
                // For example, dx 150, dy 40 and vx 300 give a right swipe, while dx 80 gives
                // nothing.
                if (Math.abs(x) > Math.abs(y) && Math.abs(x) > 100.0f && Math.abs(velocityX) > 100.0f) {
                    if (x > 0.0f) {
                        GestureTouchListener.this.onSwipeRight();
                    } else {
                        GestureTouchListener.this.onSwipeLeft();
                    }
                }
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
            return false;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent motionEvent) {
            GestureTouchListener.this.onSingleTap(motionEvent);
            return super.onSingleTapUp(motionEvent);
        }

        @Override
        public final boolean onDoubleTap(MotionEvent motionEvent) {
            GestureTouchListener.this.onDoubleTapped();
            return false;
        }
    }

    public void onDoubleTapped() {
    }

    public void onPinchZoom() {
        throw new NullPointerException();
    }

    public void onSingleTap(MotionEvent motionEvent) {
        throw new NullPointerException();
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PointerState pointerState = this.pinch;
        Objects.requireNonNull(pointerState);
        pointerState.pointerCount = motionEvent.getPointerCount();
        boolean handled = false;
        int action = motionEvent.getAction();
        // 261: a second pointer went down
        if (action != MotionEvent.ACTION_POINTER_2_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE && pointerState.pinching && pointerState.pointerCount > 1) {
                    int startDistance = pointerState.startDistance;
                    // Fires once per pinch: from a baseline of 200, a distance of 320 differs by
                    // 120 and calls onPinchZoom. The reset then blocks further calls until the
                    // next second-finger down.
                    if (startDistance != -1 && Math.abs(startDistance - pointerState.pointerDistance(motionEvent)) > 100) {
                        pointerState.pinching = false;
                        pointerState.startDistance = -1;
                        GestureTouchListener.this.onPinchZoom();
                        handled = true;
                    }
                }
            } else {
                pointerState.pinching = false;
                // Lifting the last finger ends any pinch in progress.
                pointerState.startDistance = -1;
            }
        } else if (pointerState.pointerCount > 1) {
            pointerState.pinching = true;
            pointerState.startDistance = pointerState.pointerDistance(motionEvent);
        }
        // An event that fired a pinch is not fed to the detector, so it cannot also count as a tap
        // or fling.
        if (!handled) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        return false;
    }
}
