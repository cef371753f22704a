/*
 * Dialog button handler that acts only on the first click seen through its shared Holder flag. It
 * cancels the dialog, turns internal-memory use on in preferences and reports authorization to the
 * controller with the remember value and the current service.
 */
package app.auth;

import android.content.DialogInterface;

import app.ui4.Holder;

import java.util.Objects;

public final class RememberCancelListener implements DialogInterface.OnClickListener {
   public final AuthorizationController presenter;
   public final Holder flag;
   public final boolean remember;

   public RememberCancelListener(AuthorizationController presenter, Holder flag, boolean remember) {
      this.presenter = presenter;
      this.flag = flag;
      this.remember = remember;
   }

   public void onClick(DialogInterface dialog, int which) {
      AuthorizationController presenter = this.presenter;
      Holder flag = this.flag;
      boolean remember = this.remember;
      Objects.requireNonNull(presenter);
      if (!(Boolean)flag.value) {
         flag.value = Boolean.TRUE;
         // cancel(), unlike dismiss(), also fires the dialog's cancel listener. If that listener
         // shares this Holder, the flag that is already set makes it do nothing.
         dialog.cancel();
         presenter.appPreferences.setUseInternalMemory(true);
         presenter.notifyAuthorized(remember, presenter.getCurrentService());
      }
   }
}
