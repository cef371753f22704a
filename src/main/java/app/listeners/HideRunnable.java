/*
 * Runnable that, when run, calls setVisible(false) on the drawerLayout of the NewspaperView it
 * holds.
 */
package app.listeners;

import com.evsanor.pressreader.android.NewspaperView;

public final class HideRunnable implements Runnable {

    public final NewspaperView view;

    public HideRunnable(NewspaperView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        NewspaperView view = this.view;
        view.drawerLayout.setVisible(false);
    }
}
