/*
 * Completion action for saving collections: closes the progress dialog first, then dismisses the
 * bookmark dialog.
 */
package dialogs;

public final class DismissRunnable implements io.reactivex.functions.Action {

    public final BookmarkEditDialog dialog;

    public DismissRunnable(BookmarkEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        BookmarkEditDialog dialog = this.dialog;
        dialog.dismissProgress();
        dialog.dismiss();
    }
}
