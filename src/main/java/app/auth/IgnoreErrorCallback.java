package app.auth;

/**
 * Consumer that accepts a Throwable and ignores it.
 */
public final class IgnoreErrorCallback implements zt.e_2 {
   /**
    * Holds no state, so one shared instance is used.
    */
   public static final IgnoreErrorCallback instance = new IgnoreErrorCallback();

   public void accept(Object value) {
      Throwable error = (Throwable)value;
   }
}
