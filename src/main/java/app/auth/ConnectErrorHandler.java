/*
 * RxJava error consumer that hands the throwable to the controller's shared auth error handling.
 * Along with it, it passes a ConnectRetryAction built from this handler's controller, user name
 * and domain to serve as the retry.
 */
package app.auth;

import java.util.Objects;

public final class ConnectErrorHandler implements io.reactivex.functions.Consumer {
   public final AuthorizationController presenter;
   public final String userName;
   public final String domain;

   public ConnectErrorHandler(AuthorizationController presenter, String userName, String domain) {
      this.presenter = presenter;
      this.userName = userName;
      this.domain = domain;
   }

   public void accept(Object value) {
      AuthorizationController presenter = this.presenter;
      String userName = this.userName;
      String domain = this.domain;
      Throwable error = (Throwable)value;
      Objects.requireNonNull(presenter);
      presenter.handleAuthError(error, new ConnectRetryAction(presenter, userName, domain));
   }
}
