/*
 * Records non-fatal exceptions by handing each one to the crash core's background worker, which
 * writes it later.
 */
package app.diagnostics;

import androidx.annotation.NonNull;

import crash.BackgroundWorker;
import crash.CrashController;
import crash.CrashCore;
import crash.NonFatalWriter;
import crash.WorkerTask;
import crashlog.CrashLogger;

public final class CrashReporter {

  public final CrashCore controller;

  public CrashReporter(@NonNull CrashCore controller) {
    this.controller = controller;
  }

  /**
   * Records a non-fatal throwable together with the current thread and time.
   */
  public final void recordException(@NonNull Throwable throwable) {
    // A null throwable is logged as a warning and dropped, even though the parameter is marked
    // non-null.
    if (throwable == null) {
      CrashLogger.INSTANCE.warn("A null value was passed to recordException. Ignoring.", null);
      return;
    }

    CrashController core = controller.crashController;
    // Thread and time are captured here on the caller's thread before the write is queued, so the
    // record holds the reporting thread rather than the worker's.
    Thread currentThread = Thread.currentThread();
    long timestamp = System.currentTimeMillis();

    BackgroundWorker worker = core.worker;
    NonFatalWriter writer = new NonFatalWriter(core, timestamp, throwable, currentThread);
    worker.submit(new WorkerTask(writer));
  }
}
