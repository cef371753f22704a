/*
 * Runnable that calls alignLayoutToPage on the held NewspaperView when run, the same as
 * ViewUpdateRunnable with kind 0.
 */
package app.listeners;

import com.evsanor.pressreader.android.NewspaperView;

public final class ReloadRunnable implements Runnable {

    public final NewspaperView view;

    public ReloadRunnable(NewspaperView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        NewspaperView view = this.view;
        view.alignLayoutToPage();
    }
}
