/*
 * Dialog click handler that, for any button, cancels the dialog, finishes the owning NewspaperView
 * and posts a LibraryItemEvent for its issue on the event bus.
 */
package app.listeners;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.NewspaperView;

import app.events.LibraryItemEvent;
import app.rx2.EventBus;

public final class ExitDialogListener implements DialogInterface.OnClickListener {

    public final NewspaperView dialogOwner;

    public ExitDialogListener(NewspaperView dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NewspaperView view =  dialogOwner;
        // The which argument is ignored, so every button bound to this listener closes the reader.
        dialog.cancel();
        view.finish();
        EventBus.getInstance().post(new LibraryItemEvent(view.issue));
    }
}
