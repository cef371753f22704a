/*
 * When the progress dialog is cancelled, clears the view's reference to it. The view then no
 * longer holds a dialog that is already gone.
 */
package app.comments.handlers;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final BaseCommentsThreadView view;

    public DismissCancelListener(BaseCommentsThreadView baseCommentsThreadView) {
        this.view = baseCommentsThreadView;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.view.progressDialog = null;
    }
}
