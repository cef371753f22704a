/*
 * Menu action that flips single-tap zoom, saves it under single_tap_zoom, and recreates the reader
 * screen, carrying the current page onto the stored issue first.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.NewspaperView;

import app.config2.AppPreferences;
import app.purchase2.PrefsHelper;
import app.reader.ThemedPopupMenu;
import app.menu.MenuItem2;

public final class SingleTapZoomToggle implements MenuItem2.IndexListener {

    @NonNull
    public final NewspaperView newspaperView;
    @NonNull
    public final ThemedPopupMenu popup;

    public SingleTapZoomToggle(@NonNull NewspaperView newspaperView,
                               @NonNull ThemedPopupMenu popup) {
        this.newspaperView = newspaperView;
        this.popup = popup;
    }

    @Override
    public void onSelected(int index) {
        newspaperView.dismissAndRefresh(popup);
        AppPreferences settings = newspaperView.settings;
        // The setting is flipped in memory first and then written from the new value, so memory
        // and preferences agree.
        settings.setSingleTapZoom(!settings.getSingleTapZoom());
        PrefsHelper.putBoolean(settings.prefs, "single_tap_zoom", settings.getSingleTapZoom());
        // Copies the current page (issue.priority) onto the repository's issue found by the
        // intent's issue_id before the screen is recreated.
        newspaperView.issueRepository.findItemById(newspaperView.getIntent().getExtras().getString("issue_id"))
                .setPriority(newspaperView.issue.priority);
        newspaperView.recreate();
    }
}
