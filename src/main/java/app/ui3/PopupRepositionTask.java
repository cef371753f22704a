/*
 * Runnable posted after a resize that closes and reopens an open popup so it is laid out again,
 * then returns focus to the anchor.
 */
package app.ui3;

import android.view.View;
import androidx.appcompat.widget.ListPopupWindow;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

import app.extensions.ErrorLogger;

public final class PopupRepositionTask implements Runnable {
    public final EditTextSpinner spinner;
    public final View anchor;

    public PopupRepositionTask(EditTextSpinner editTextSpinner, View view) {
        this.spinner = editTextSpinner;
        this.anchor = view;
    }

    @Override
    public final void run() {
        try {
            ListPopupWindow popup = this.spinner.popup;
            // The popup is checked again here because the task runs later than it was posted and
            // may find the popup already closed.
            if (popup != null && popup.isShowing()) {
                // Showing it again lays the popup out against the new anchor size.
                this.spinner.popup.dismiss();
                this.spinner.popup.show();
                this.anchor.requestFocus();
            }
        } catch (Throwable e) {
            // Any failure is logged and swallowed so the posted task does not crash the UI thread.
            ErrorLogger.INSTANCE.invoke(e);
        }
    }
}
