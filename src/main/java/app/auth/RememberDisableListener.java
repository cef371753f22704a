/*
 * Dialog button handler that acts only on the first click seen through its shared Holder flag. It
 * cancels the dialog, turns internal-memory use off and reports authorization to the controller
 * with the enable value and the current service.
 */
package app.auth;

import android.content.DialogInterface;

import app.ui4.Holder;

import java.util.Objects;

public final class RememberDisableListener implements DialogInterface.OnClickListener {
   public final AuthorizationController presenter;
   public final Holder flag;
   public final boolean enable;

   public RememberDisableListener(AuthorizationController presenter, Holder flag, boolean enable) {
      this.presenter = presenter;
      this.flag = flag;
      this.enable = enable;
   }

   public void onClick(DialogInterface dialog, int which) {
      AuthorizationController presenter = this.presenter;
      Holder flag = this.flag;
      boolean enable = this.enable;
      Objects.requireNonNull(presenter);
      // The flag is set first, so neither a second click nor a listener sharing the Holder can
      // repeat the preference write and notification. cancel() also fires the dialog's cancel
      // listener.
      if (!(Boolean)flag.value) {
         flag.value = Boolean.TRUE;
         dialog.cancel();
         presenter.appPreferences.setUseInternalMemory(false);
         presenter.notifyAuthorized(enable, presenter.getCurrentService());
      }
   }
}
