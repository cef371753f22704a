/*
 * Singleton RxJava consumer that accepts a Service result and discards it. A value that is not a
 * Service throws ClassCastException from the cast.
 */
package app.auth;

import com.evsanor.pressreader.android.core.Service;

public final class IgnoreServiceCallback implements io.reactivex.functions.Consumer {
   public static final IgnoreServiceCallback instance = new IgnoreServiceCallback();

   public void accept(Object value) {
      Service service = (Service)value;
   }
}
