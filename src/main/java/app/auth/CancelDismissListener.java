/*
 * Cancel handler that dismisses the dialog and then passes the cancellation on to the presenter's
 * optional CancelListener.
 */
package app.auth;

import android.content.DialogInterface;

import app.ui4.BaseDialogPresenter;

import java.util.Objects;

public final class CancelDismissListener implements DialogInterface.OnCancelListener {
   public final AuthorizationController presenter;

   public CancelDismissListener(AuthorizationController presenter) {
      this.presenter = presenter;
   }

   public void onCancel(DialogInterface dialog) {
      BaseDialogPresenter presenter = this.presenter;
      Objects.requireNonNull(presenter);
      dialog.dismiss();
      // cancelListener may be unset. In that case a cancellation only dismisses the dialog.
      BaseDialogPresenter.CancelListener callback = presenter.cancelListener;
      if (callback != null) {
         callback.onCancel();
      }
   }
}
