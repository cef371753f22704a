/*
 * Menu action that flips smart zoom and saves it under smart_zoom. It does not recreate the
 * screen; it only invalidates the current render view, if there is one, so the page redraws. The
 * value is written with apply, which updates the in-memory preferences at once and writes to disk
 * in the background.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.NewspaperView;

import app.config2.AppPreferences;
import app.reader.ThemedPopupMenu;
import app.menu.MenuItem2;

public final class SmartZoomToggle implements MenuItem2.IndexListener {

    @NonNull
    public final NewspaperView newspaperView;
    @NonNull
    public final ThemedPopupMenu popup;

    public SmartZoomToggle(@NonNull NewspaperView newspaperView, @NonNull ThemedPopupMenu popup) {
        this.newspaperView = newspaperView;
        this.popup = popup;
    }

    @Override
    public void onSelected(int index) {
        newspaperView.dismissAndRefresh(popup);

        AppPreferences settings = newspaperView.settings;
        boolean smartZoom = !settings.isSmartZoom();
        settings.prefs.edit().putBoolean("smart_zoom", smartZoom).apply();
        View currentRenderView = newspaperView.getCurrentRenderView();
        if (currentRenderView != null) {
            currentRenderView.invalidate();
        }
    }
}
