/*
 * Dialog button handler that dismisses the dialog only on the first click. It is guarded by a
 * Boolean Holder flag that can be shared with other listeners, so once the flag is true, later
 * clicks do nothing.
 */
package app.auth;

import android.content.DialogInterface;

import app.ui4.Holder;

import java.util.Objects;

public final class CancelClickListener implements DialogInterface.OnClickListener {
   public final AuthorizationController presenter;
   public final Holder flag;

   public CancelClickListener(AuthorizationController presenter, Holder flag) {
      this.presenter = presenter;
      this.flag = flag;
   }

   public void onClick(DialogInterface dialog, int which) {
      AuthorizationController presenter = this.presenter;
      Holder flag = this.flag;
      Objects.requireNonNull(presenter);
      // flag.value must be a non-null Boolean, because a null value throws NullPointerException
      // when it is unboxed.
      if (!(Boolean)flag.value) {
         flag.value = Boolean.TRUE;
         dialog.dismiss();
      }
   }
}
