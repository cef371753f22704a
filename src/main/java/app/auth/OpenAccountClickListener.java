/*
 * Dialog button handler that opens the authorization screen with the given arguments. It uses the
 * controller's AppNavigator and the router found for the controller's context.
 */
package app.auth;

import android.content.DialogInterface;
import android.os.Bundle;

import app.navigation.AppNavigator;

public final class OpenAccountClickListener implements DialogInterface.OnClickListener {
   public final AuthorizationController presenter;
   public final Bundle arguments;

   public OpenAccountClickListener(AuthorizationController presenter, Bundle arguments) {
      this.presenter = presenter;
      this.arguments = arguments;
   }

   public void onClick(DialogInterface dialog, int which) {
      AuthorizationController presenter = this.presenter;
      Bundle arguments = this.arguments;
      // Navigation happens before the dismiss, and no Holder flag limits how many times this runs.
      presenter.appNavigator.openAuthorization(AppNavigator.findRouter(presenter.context), arguments, true);
      dialog.dismiss();
   }
}
