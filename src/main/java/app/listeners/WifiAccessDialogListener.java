/*
 * On a dialog button click, saves the checkbox state as the data_access_wifi preference and turns
 * on auto-download for the library item. It posts a library-changed event only if the preference
 * actually changed, then runs the optional completion callback.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.di2.AppComponent2;
import app.rx2.EventBus;
import app.library2.LibraryItem;
import app.library2.MyLibraryCatalog;
import logging.Logger;
import app.purchase2.PrefsHelper;

public final class WifiAccessDialogListener implements DialogInterface.OnClickListener {
    public final CheckBox checkBox;
    public final LibraryItem settings;
    public final Runnable onDone;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        CheckBox box = this.checkBox;
        LibraryItem item = this.settings;
        Runnable done = this.onDone;
        // The stored value is read before it is overwritten below; for example, a checked box
        // against a stored false counts as a change.
        boolean changed = box.isChecked() != AppComponent2.getInstance().getTokenProvider().isDataAccessWifi();
        PrefsHelper.putBoolean(AppComponent2.getInstance().getTokenProvider().prefs, "data_access_wifi", box.isChecked());
        // Auto-download is enabled whichever button was clicked and whatever the box shows.
        item.autoDownloadEnabled = true;
        if (changed) {
            EventBus.instance.post(new MyLibraryCatalog.LibraryChangedEvent());
        }
        // A null callback is skipped; a throw from it is logged and reported instead of reaching
        // the dialog.
        if (done != null) {
            try {
                done.run();
                return;
            }
            catch (Throwable error) {
                Logger.error(error);
                Logger.instance.report(error);
                return;
            }
        }
    }

    public WifiAccessDialogListener(CheckBox checkBox, LibraryItem libraryItem, Runnable runnable) {
        this.checkBox = checkBox;
        this.settings = libraryItem;
        this.onDone = runnable;
    }
}
