/*
 * Click listener that ignores every click. One shared instance is exposed as INSTANCE.
 */
package app.articledetails;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        // Clicks are intentionally ignored
    }
}
