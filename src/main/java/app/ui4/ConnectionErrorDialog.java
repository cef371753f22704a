/*
 * Handles a connection error. When the network is up it runs the action listener; otherwise it
 * shows a cancelable dialog with retry and cancel buttons.
 */
package app.ui4;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.newspaperview.NewspaperDialogListener;

import app.di2.AppComponent2;

public final class ConnectionErrorDialog extends BaseDialogPresenter {

    public ConnectionErrorDialog(Context context) {
        super(context);
    }

    /**
     * When offline, the retry dialog is shown. When online with no actionListener set, nothing
     * happens.
     */
    public final void retryIfOnline() {
        if (!NetworkUtils.isNetworkConnected()) {
            showRetryDialog();
        } else if (actionListener != null) {
            actionListener.onAction();
        }
    }

    public final void showRetryDialog() {
        // While this configuration setting is true, no dialog is shown and dismissListener is not
        // notified.
        if (AppComponent2.getInstance().getAppConfiguration().settings.enabled) {
            return;
        }

        // One holder is shared by the cancel handler and both buttons, so only the first of them
        // to fire acts.
        final Holder<Boolean> holder = new Holder<>(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // A null message falls back to the connection error string resource.
        String message = this.message == null ? context.getString(R.string.error_connection) : this.message;
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setOnCancelListener(new RetryCancelListener(holder, this));
        builder.setPositiveButton(context.getString(R.string.btn_retry), new DismissListener2(holder, this));
        builder.setNegativeButton(context.getString(R.string.btn_cancel), new DismissOnceListener(holder, this));
        builder.show();

        // dismissListener is cast to NewspaperDialogListener, so any other Dismissable throws
        // ClassCastException after the dialog is already on screen.
        if (dismissListener != null) {
            ((NewspaperDialogListener) dismissListener).onDialogShown();
        }

    }
}
