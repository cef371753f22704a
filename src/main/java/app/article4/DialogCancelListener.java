/*
 * Cancel listener that drops the popup presenter's progressDialog reference when the user cancels
 * the dialog, so the field no longer holds the cancelled dialog.
 */
package app.article4;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final ArticlePopupPresenter dialogHost;

    public DialogCancelListener(ArticlePopupPresenter articlePopupPresenter) {
        this.dialogHost = articlePopupPresenter;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialogHost.progressDialog = null;
    }
}
