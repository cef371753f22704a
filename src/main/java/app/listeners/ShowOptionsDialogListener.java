/*
 * Menu action that closes the reader's action dialog, then opens a new options dialog on the
 * reader screen; the menu index is ignored, so every item wired to it does the same.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.NewspaperView;

import app.menu.MenuItem2;
import dialogs.OptionsDialog;

public final class ShowOptionsDialogListener implements MenuItem2.IndexListener {

    @NonNull
    public final NewspaperView newspaperView;

    public ShowOptionsDialogListener(@NonNull NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public void onSelected(int index) {
        newspaperView.dismissAndRefresh(newspaperView.actionDialog);
        new OptionsDialog(newspaperView).show();
    }
}
