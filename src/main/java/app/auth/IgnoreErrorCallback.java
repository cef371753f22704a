/*
 * No-op RxJava error consumer shared as a singleton. The value is cast to Throwable and then
 * discarded.
 */
package app.auth;

public final class IgnoreErrorCallback implements io.reactivex.functions.Consumer {
   public static final IgnoreErrorCallback instance = new IgnoreErrorCallback();

   public void accept(Object value) {
      Throwable error = (Throwable)value;
   }
}
