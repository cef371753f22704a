package app.listeners;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.NewspaperView.StorageErrorDialog;

/**
 * Cancelling the storage error dialog closes the reader, since it cannot work without storage.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @NonNull
    public final StorageErrorDialog owner;

    public DialogCancelListener(@NonNull StorageErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Skipped once the activity is finishing so finish() is not repeated.
        if (!owner.newspaperView.isFinishing()) {
            dialog.dismiss();
            owner.newspaperView.finish();
        }
    }
}
