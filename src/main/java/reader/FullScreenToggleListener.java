/*
 * Handles one popup menu item and ignores the selected index. It dismisses the popup, flips the
 * full-screen setting, stores the new value in preferences, and then updates the controls to
 * match.
 */
package reader;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.NewspaperView;

import app.config2.AppPreferences;
import app.menu.MenuItem2;
import app.purchase2.PrefsHelper;
import app.reader.ThemedPopupMenu;

/**
 * Menu listener that flips the page view's full screen setting and shows or hides the controls to
 * match.
 */
public final class FullScreenToggleListener implements MenuItem2.IndexListener {

    @NonNull
    public final NewspaperView newspaperView;
    @NonNull
    public final ThemedPopupMenu popup;

    public FullScreenToggleListener(@NonNull NewspaperView newspaperView, @NonNull ThemedPopupMenu popup) {
        this.newspaperView = newspaperView;
        this.popup = popup;
    }

    @Override
    public void onSelected(int index) {
        newspaperView.dismissAndRefresh(popup);
        AppPreferences settings = newspaperView.settings;
        settings.setFullScreen(!settings.getFullScreen());
        // Writes the value after it has been flipped, so the stored "full_screen" key matches the
        // setting.
        PrefsHelper.putBoolean(settings.prefs, "full_screen", settings.getFullScreen());
        // Reads the value after the flip: turning full screen on hides the controls, and turning
        // it off shows them.
        if (settings.getFullScreen()) {
            newspaperView.hideControls();
        } else {
            newspaperView.setControlsVisible(true);
        }
    }
}
