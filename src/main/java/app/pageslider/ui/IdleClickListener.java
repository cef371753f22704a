package app.pageslider.ui;

import android.view.View;

/**
 * Click listener that does nothing when clicked.
 */
public final class IdleClickListener implements View.OnClickListener {
    /** Shared instance — the listener is stateless, suitable for reuse across views. */
    public static final IdleClickListener INSTANCE = new IdleClickListener();

    @Override
    public void onClick(View v) {
    }
}
