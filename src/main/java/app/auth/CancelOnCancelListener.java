/*
 * Cancel handler that acts only on the first cancellation seen through its Holder flag: it sets
 * the flag, dismisses the dialog and aborts the authorization flow.
 */
package app.auth;

import android.content.DialogInterface;

import app.ui4.Holder;

import java.util.Objects;

public final class CancelOnCancelListener implements DialogInterface.OnCancelListener {
   public final AuthorizationController presenter;
   public final Holder flag;

   public CancelOnCancelListener(AuthorizationController presenter, Holder flag) {
      this.presenter = presenter;
      this.flag = flag;
   }

   public void onCancel(DialogInterface dialog) {
      AuthorizationController presenter = this.presenter;
      Holder flag = this.flag;
      Objects.requireNonNull(presenter);
      // Because the flag is set before the abort, any other listener sharing this Holder does
      // nothing afterwards. flag.value must be a non-null Boolean.
      if (!(Boolean)flag.value) {
         flag.value = Boolean.TRUE;
         dialog.dismiss();
         presenter.abort();
      }
   }
}
