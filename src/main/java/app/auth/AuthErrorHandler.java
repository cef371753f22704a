/*
 * RxJava error consumer for a username and password login attempt. It logs the throwable, hides
 * the progress indicator and then takes one of three paths. If the controller cancels on error,
 * the attempt is aborted. Otherwise an IOException opens a dialog that the user cannot cancel,
 * offering retry or cancel, and any other error goes to the controller's plain error dialog.
 */
package app.auth;


import accounts.ErrorDialogListener;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import java.io.IOException;
import java.util.Objects;

public final class AuthErrorHandler implements io.reactivex.functions.Consumer {
   public final AuthorizationController presenter;
   public final String userName;
   public final String password;
   public final String domain;

   public AuthErrorHandler(AuthorizationController presenter, String userName, String password, String domain) {
      this.presenter = presenter;
      this.userName = userName;
      this.password = password;
      this.domain = domain;
   }

   public void accept(Object value) {
      AuthorizationController presenter = this.presenter;
      String userName = this.userName;
      String password = this.password;
      String domain = this.domain;
      Throwable error = (Throwable)value;
      Objects.requireNonNull(presenter);
      timber.log.Timber.e(error);
      presenter.hideProgress();
      // Any IOException, including its subclasses, counts as a connection problem. Every other
      // throwable is reported as an authorization failure.
      boolean connectionError = error instanceof IOException;
      String message;
      if (connectionError) {
         message = presenter.context.getString(R.string.error_connection);
      } else {
         message = presenter.context.getString(R.string.error_user_authorization);
      }
      // This check runs before the connection check, so when cancel-on-error is set, even a
      // connection error aborts without offering a retry.
      if (presenter.getCancelOnError()) {
         new AuthorizationException(message, error);
         presenter.abort();
      } else if (connectionError) {
         androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(presenter.context);
         builder.setMessage(message);
         // Because the dialog is not cancelable, the back key and outside taps leave it open, and
         // one of the two buttons must be pressed.
         builder.setCancelable(false);
         // The retry listener reuses the same userName, password and domain that this handler was
         // built with.
         builder.setPositiveButton(presenter.context.getString(R.string.btn_retry), new RetryLoginClickListener(presenter, userName, password, domain));
         builder.setNegativeButton(presenter.context.getString(R.string.btn_cancel), new ErrorDialogListener(presenter, 2));
         builder.show();
      } else {
         presenter.showErrorDialog(message);
      }
   }
}
