/*
 * Finishes the reader activity when its dialog is cancelled, dismissing the dialog first; if the
 * activity is already finishing it does nothing, so a repeated cancel does not call finish twice.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.NewspaperView.NewspaperViewHost;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @NonNull
    public final NewspaperViewHost owner;

    public DialogCancelListener(@NonNull NewspaperViewHost owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!owner.newspaperView.isFinishing()) {
            dialog.dismiss();
            owner.newspaperView.finish();
        }
    }
}
