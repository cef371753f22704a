/*
 * RxJava error consumer that logs the received Throwable at debug level; the shared INSTANCE can
 * be passed wherever an error callback is needed.
 */
package app.catalog.db;

public final class ErrorLogConsumer implements io.reactivex.functions.Consumer {
  public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

  @Override
  public final void accept(Object o) {
    Throwable e = (Throwable) o;
    timber.log.Timber.d(e);
  }
}
