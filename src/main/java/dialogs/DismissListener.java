/*
 * When the bookmark dialog is dismissed, clears its subscriptions, the adapter's subscriptions,
 * and those of the pages view when a pages holder exists, checking each optional object for null
 * first. clear disposes the subscriptions but leaves each container usable.
 */
package dialogs;

import android.content.DialogInterface;

import app.collections.ui.CollectionsAdapter;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final BookmarkEditDialog dialog;

    public DismissListener(BookmarkEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BookmarkEditDialog dialog = this.dialog;
        dialog.disposables.clear();
        if (dialog.adapter != null) {
            dialog.adapter.disposables.clear();
            CollectionsAdapter.PagesHolder pages = dialog.adapter.pagesHolder;
            if (pages != null) {
                pages.pagesView.disposables.clear();
            }
        }
    }
}
