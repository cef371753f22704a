package app.mylibrary;

import android.view.View;

/**
 * A single shared click listener whose handler does nothing when a view is clicked.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        OemOrderFragment.Companion companion = OemOrderFragment.Companion;
    }
}
