/*
 * Stateless click listener that ignores every click, so one shared INSTANCE serves all callers.
 */
package app.reader;

import android.view.View;

/** Click listener that does nothing. */
public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE =
            new NoOpClickListener();

    @Override
    public void onClick(View v) {
    }
}
