/*
 * A Runnable whose work depends on kind and on the target's type. Kind 0 shows a
 * storage-unavailable error on the reader screen; it builds the dialog once and reuses it
 * afterwards, and cancelling that dialog finishes the screen. Kind 1 drives a web-view dialog: it
 * removes the progress dialog, shows the dialog, and reposts itself until the web view is visible.
 * Any other kind applies a recycler list's pending height.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.NewspaperView.NewspaperViewHost;
import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;

import app.webview.WebViewDialog;

public final class DialogRunnable implements Runnable {
    public final int kind;
    @NonNull
    public final Object target;

    public DialogRunnable(@NonNull Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                NewspaperViewHost dialm = (NewspaperViewHost) target;
                NewspaperView view = dialm.newspaperView;
                // The built dialog is kept in loadingDialog, so later runs reshow it instead of
                // stacking new dialogs.
                if (view.loadingDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view);
                    builder.setTitle(R.string.error_dialog_title);
                    builder.setMessage(R.string.error_storage_not_available);
                    builder.setCancelable(true);
                    builder.setOnCancelListener(new DialogCancelListener(dialm));
                    view.loadingDialog = builder.show();
                } else {
                    view.loadingDialog.show();
                }
                break;
            case 1:
                WebViewDialog.JsBridge htmlHook = (WebViewDialog.JsBridge) target;
                WebViewDialog dialog = htmlHook.dialog;
                // Each step first checks that the activity is not finishing, because showing or
                // dismissing windows of a finishing activity can fail.
                if (dialog.progressDialog != null &&
                        !dialog.activity.isFinishing()) {
                    dialog.progressDialog.dismiss();
                    // Nulled so that later reposted runs skip the dismiss.
                    dialog.progressDialog = null;
                }
                if (!dialog.isShowing() && !dialog.activity.isFinishing()) {
                    dialog.show();
                }
                if (dialog.webView.getVisibility() != View.VISIBLE &&
                        !dialog.activity.isFinishing()) {
                    // Re-checks every 250 ms until the web view becomes visible or the activity
                    // finishes.
                    threading.MainThread.getHandler().postDelayed(new DialogRunnable(htmlHook, 1), 250L);
                }
                break;
            default:
                ListLayoutRecyclerView list = (ListLayoutRecyclerView) target;
                // Zero or a negative value means no height is pending, so the list is left
                // unchanged.
                if (list.pendingHeight > 0) {
                    list.setHeight(list.pendingHeight);
                }
                break;
        }
    }
}
