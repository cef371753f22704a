/*
 * Dialog button handler that acts only on the first click seen through its shared Holder flag. It
 * sets the flag, dismisses the dialog and calls the controller's exit().
 */
package app.auth;

import android.content.DialogInterface;

import app.ui4.Holder;

import java.util.Objects;

public final class ExitClickListener implements DialogInterface.OnClickListener {
   public final AuthorizationController presenter;
   public final Holder flag;

   public ExitClickListener(AuthorizationController presenter, Holder flag) {
      this.presenter = presenter;
      this.flag = flag;
   }

   public void onClick(DialogInterface dialog, int which) {
      AuthorizationController presenter = this.presenter;
      Holder flag = this.flag;
      Objects.requireNonNull(presenter);
      // flag.value must be a non-null Boolean. Setting it before dismiss() keeps exit() from
      // running twice through listeners that share the Holder.
      if (!(Boolean)flag.value) {
         flag.value = Boolean.TRUE;
         dialog.dismiss();
         presenter.exit();
      }
   }
}
