/*
 * On a click, shows the dialog's progress first, then saves the collections selected at that
 * moment, read from the dialog anew on each click.
 */
package views;

import android.view.View;

import dialogs.BookmarkEditDialog;

/** The bookmark dialog's done button: saves the chosen collections (kind 1). */
public final class DialogClickListener implements View.OnClickListener {
    public final BookmarkEditDialog dialog;
    public final int kind;

    public DialogClickListener(BookmarkEditDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.showProgress();
        dialog.saveCollections(dialog.getSelectedCollections());
    }
}
