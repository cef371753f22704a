/*
 * Logs each received error under the RX Exception message; both shared instances behave the same,
 * and a non-Throwable value throws ClassCastException.
 */
package app.di2;

public final class RxErrorLogger implements io.reactivex.functions.Consumer {

  public static final RxErrorLogger SUBSCRIBE_CONSUMER = new RxErrorLogger();
  public static final RxErrorLogger PLUGIN = new RxErrorLogger();

  @Override
  public void accept(Object value) {
    Throwable error = (Throwable) value;
    timber.log.Timber.e(error, "RX Exception", new Object[0]);
  }
}
