/*
 * Dagger provider that builds a new HttpConnectionFactory on each get call, using the
 * ServiceReachability from the injected provider.
 */
package app.api;

import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.net.HttpConnectionFactory;

public final class ApiClientProvider implements dagger.internal.Provider {
   public final javax.inject.Provider<ServiceReachability> contextSource;

   public ApiClientProvider(javax.inject.Provider<ServiceReachability> contextSource) {
      this.contextSource = contextSource;
   }

   @Override
   public Object get() {
      ServiceReachability reachability = this.contextSource.get();
      return new HttpConnectionFactory(reachability);
   }
}
