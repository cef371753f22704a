/*
 * Runnable that serves two tasks chosen by kind. Kind 0 aligns a NewspaperView's layout to the
 * page, and any other kind starts panning the foreground image of an AnimatedImageSwitcher. The
 * target's type must match the kind, or the cast throws.
 */
package app.listeners;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

public final class ViewUpdateRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ViewUpdateRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                NewspaperView view = (NewspaperView) target;
                view.alignLayoutToPage();
                break;
            default:
                ((AnimatedImageSwitcher) target).foregroundImage.startPanning();
        }
    }
}
