/*
 * Clears the holder's progressDialog field when the dialog this listener watches is cancelled, so
 * the holder drops its reference to that dialog.
 */
package app.articlepreview;

import android.content.DialogInterface;

public final class GiftDialogCancelListener implements DialogInterface.OnCancelListener {

    public final GiftHolder holder;

    public GiftDialogCancelListener(GiftHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        holder.progressDialog = null;
    }
}
