package df;

import android.view.View;

/**
 * Lays the view out again, so a newly set image is fitted to its frame.
 */
public final class ImageRefreshTask implements Runnable {
    public final View view;
    public final int kind;

    public ImageRefreshTask(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
}
