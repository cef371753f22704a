/*
 * Retry button handler for the connection-error dialog. It cancels the dialog and calls login
 * again with the user name, password and domain captured when the dialog was built.
 */
package app.auth;

import android.content.DialogInterface;

import java.util.Objects;

public final class RetryLoginClickListener implements DialogInterface.OnClickListener {
   public final AuthorizationController presenter;
   public final String userName;
   public final String password;
   public final String domain;

   public RetryLoginClickListener(AuthorizationController presenter, String userName, String password, String domain) {
      this.presenter = presenter;
      this.userName = userName;
      this.password = password;
      this.domain = domain;
   }

   public void onClick(DialogInterface dialog, int which) {
      AuthorizationController presenter = this.presenter;
      String userName = this.userName;
      String password = this.password;
      String domain = this.domain;
      Objects.requireNonNull(presenter);
      // cancel() runs before login, so any cancel listener on the dialog fires first. No flag is
      // checked, so each click starts a login.
      dialog.cancel();
      presenter.login(userName, password, domain);
   }
}
