/*
 * Wraps a previous uncaught-exception handler: on a crash it first puts that handler back as the
 * process default, logs the throwable through Timber, then hands the crash to the thread's group,
 * which routes it to the restored default. After the first crash this wrapper is no longer the
 * default.
 */
package app.di2;

import java.util.Objects;

public final class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

  public final Thread.UncaughtExceptionHandler defaultHandler;

  public DefaultExceptionHandler(Thread.UncaughtExceptionHandler handler) {
    this.defaultHandler = handler;
  }


  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    timber.log.Timber.e(throwable, "UncaughtException", new Object[0]);
    // getThreadGroup returns null for a thread that has terminated; requireNonNull then throws,
    // and that failure is logged instead of escaping the handler.
    try {
      Objects.requireNonNull(thread.getThreadGroup()).uncaughtException(thread, throwable);
    } catch (Exception e) {
      timber.log.Timber.e(e, "UncaughtException", new Object[0]);
    }
  }
}
