package app.api;

import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.net.HttpConnectionFactory;

/**
 * Creates a fresh HttpConnectionFactory around the ServiceReachability provided on each get call.
 */
public final class ApiClientProvider implements jt.d_2 {
   public final vu.a_2<ServiceReachability> contextSource;

   public ApiClientProvider(vu.a_2<ServiceReachability> contextSource) {
      this.contextSource = contextSource;
   }

   @Override
   public Object get() {
      ServiceReachability reachability = this.contextSource.get();
      return new HttpConnectionFactory(reachability);
   }
}
