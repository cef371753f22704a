/*
 * Callable wrapper whose call() returns the result of registerDefault() on the controller's
 * service registrar. The registrar is looked up only when call() runs.
 */
package app.auth;

import java.util.concurrent.Callable;

public final class ServicesCallable implements Callable {
   public final AuthorizationController presenter;

   public ServicesCallable(AuthorizationController presenter) {
      this.presenter = presenter;
   }

   public final Object call() {
      return this.presenter.getServiceRegistrar().registerDefault();
   }
}
