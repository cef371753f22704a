/*
 * Callable that registers a user with a service by key. If an existing service is given, it is
 * deauthorized first. Then the controller's registrar registers the user, using the controller's
 * URL, the device identifier's service name, the user name and the password, and the result is
 * returned.
 */
package app.auth;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;

import java.util.concurrent.Callable;

public final class ServiceLoginCallable implements Callable {
   public final AuthorizationController presenter;
   public final Service service;
   public final String userName;
   public final String password;

   public ServiceLoginCallable(AuthorizationController presenter, Service service, String userName, String password) {
      this.presenter = presenter;
      this.service = service;
      this.userName = userName;
      this.password = password;
   }

   public Object call() throws InvalidResponseException {
      AuthorizationController presenter = this.presenter;
      Service service = this.service;
      String userName = this.userName;
      String password = this.password;
      // With a null service the deauthorize step is skipped and registration runs directly.
      if (service != null) {
         presenter.getServiceRegistrar().deauthorize(service, false);
      }

      // An InvalidResponseException from registerByKey is declared and propagates to whoever
      // invokes call().
      return presenter.getServiceRegistrar().registerByKey(presenter.getUrl(), presenter.getDeviceIdentifier().getServiceName(), userName, password);
   }
}
