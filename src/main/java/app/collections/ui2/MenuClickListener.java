package app.collections.ui2;

import android.view.View;

import dialogs.BookmarkEditDialog;

/** The bookmark dialog's delete-label button: asks to delete the collection being edited (kind 2). */
public final class MenuClickListener implements View.OnClickListener {
    public final BookmarkEditDialog dialog;
    public final int kind;

    public MenuClickListener(BookmarkEditDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.deleteCollection(dialog.currentCollection, null, false);
    }
}
