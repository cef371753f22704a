/*
 * On any menu index, dismisses the popup, inverts the full-screen highlight flag, writes it to the
 * preferences and invalidates the current page view so it redraws with the new flag.
 */
package toggles;

import android.view.View;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.NewspaperView;

import app.config2.AppPreferences;
import app.menu.MenuItem2;
import app.purchase2.PrefsHelper;
import app.reader.ThemedPopupMenu;

/**
 * Menu listener that flips whether highlights are shown in full screen and redraws the page.
 */
public final class HighlightsToggleListener implements MenuItem2.IndexListener {

    @NonNull
    public final NewspaperView newspaperView;
    @NonNull
    public final ThemedPopupMenu popup;

    public HighlightsToggleListener(@NonNull NewspaperView newspaperView, @NonNull ThemedPopupMenu popup) {
        this.newspaperView = newspaperView;
        this.popup = popup;
    }

    @Override
    public void onSelected(int index) {
        newspaperView.dismissAndRefresh(popup);
        AppPreferences settings = newspaperView.settings;
        // Inverted in memory first; the next line reads it back, so the preference gets the new
        // value.
        settings.setShowHighlightFullScreen(!settings.getShowHighlightFullScreen());
        PrefsHelper.putBoolean(settings.prefs, "show_highlight_full_screen", settings.getShowHighlightFullScreen());
        View currentRenderView = newspaperView.getCurrentRenderView();
        // With no page shown there is nothing to redraw.
        if (currentRenderView != null) {
            currentRenderView.invalidate();
        }
    }
}
