/*
 * When run, invalidates and requests a new layout for the title view and, where they are not null,
 * the subtitle and two further views. Each view is invalidated before its layout is requested.
 */
package app.articlepreview;

import android.view.View;
import android.widget.TextView;

public final class InvalidateRunnable implements Runnable {
    public final View firstView;
    public final View secondView;
    public final TextView subtitleView;
    public final TextView titleView;

    public InvalidateRunnable(TextView titleView, TextView subtitleView, View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @Override
    public final void run() {
        // The title view is the only one used without a null check, so it must be non-null.
        titleView.invalidate();
        titleView.requestLayout();
        TextView textView = subtitleView;
        if (textView != null) {
            textView.invalidate();
        }
        if (textView != null) {
            textView.requestLayout();
        }
        View view3 = firstView;
        if (view3 != null) {
            view3.invalidate();
        }
        if (view3 != null) {
            view3.requestLayout();
        }
        View view4 = secondView;
        if (view4 != null) {
            view4.invalidate();
        }
        if (view4 != null) {
            view4.requestLayout();
        }
    }
}
