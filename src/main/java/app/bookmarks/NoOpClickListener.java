package app.bookmarks;

import android.view.View;

/**
 * Shared listener that ignores clicks; use INSTANCE rather than new copies.
 */
public final class NoOpClickListener implements View.OnClickListener {

    //region Constants

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    //endregion

    //region Overrides

    @Override
    public final void onClick(View v) {
        /* Do nothing */
    }

    //endregion
}
