/*
 * RxJava error consumer for a failed device registration. It passes the error to the controller's
 * auth error handling, together with a retry that runs registerDevice again using the user name,
 * password, domain and token captured when the handler was built.
 */
package app.auth;

import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;

import java.util.Objects;

public final class DeviceLimitHandler implements io.reactivex.functions.Consumer {
   public final AuthorizationController presenter;
   public final String userName;
   public final String password;
   public final String domain;
   public final String token;

   public DeviceLimitHandler(AuthorizationController presenter, String userName, String password, String domain, String token) {
      this.presenter = presenter;
      this.userName = userName;
      this.password = password;
      this.domain = domain;
      this.token = token;
   }

   public void accept(Object value) {
      AuthorizationController presenter = this.presenter;
      String userName = this.userName;
      String password = this.password;
      String domain = this.domain;
      String token = this.token;
      Throwable error = (Throwable)value;
      Objects.requireNonNull(presenter);
      // For a DeviceLimitException, the user name is added to the exception's extras bundle under
      // the key "username". This happens before handleAuthError runs, so the error it receives
      // already carries the name.
      if (error instanceof DeviceLimitException) {
         ((DeviceLimitException)error).extras.putString("username", userName);
      }
      // The lambda captures the values fixed at construction, so each retry sends the same four
      // arguments.
      presenter.handleAuthError(error, () -> presenter.registerDevice(userName, password, domain, token));
   }
}
