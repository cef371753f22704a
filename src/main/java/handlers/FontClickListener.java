/*
 * Holds only the panel, so one instance can serve several views. Each click posts one FontDecrease
 * event through the panel's postActionEvent, and the clicked view is ignored.
 */
package handlers;

import android.view.View;

import app.events.ContentTypes.ContentType;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

/**
 * Font-decrease action of the navigation panel: posts FontDecrease.
 */
public final class FontClickListener implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public FontClickListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.postActionEvent(ContentType.FontDecrease);
    }
}
