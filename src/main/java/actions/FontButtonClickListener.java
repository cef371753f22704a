package actions;

import android.view.View;

import app.events.ContentTypes.ContentType;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

/**
 * Font button of the navigation panel: posts the Font action.
 */
public final class FontButtonClickListener implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public FontButtonClickListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.postActionEvent(ContentType.Font);
    }
}
