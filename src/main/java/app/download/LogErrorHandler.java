/*
 * Logs Rx errors in two modes: type 0 tags the log DownloadService; any other type first clears
 * MyLibraryCatalog.initialized and then logs untagged. Timber.tag applies only to the next log
 * call on the same thread.
 */
package app.download;

import app.library2.MyLibraryCatalog;

public final class LogErrorHandler implements io.reactivex.functions.Consumer {

  public static final LogErrorHandler LOG_ERROR_HANDLER = new LogErrorHandler(0);
  public static final LogErrorHandler RESET_ERROR_HANDLER = new LogErrorHandler(1);

  public final int type;

  public LogErrorHandler(int type) {
    this.type = type;
  }


  @Override
  public void accept(Object value) {
    Throwable error = (Throwable) value;
    if (type != 0) {
      MyLibraryCatalog.initialized = false;
      timber.log.Timber.e(error);
    } else {
      timber.log.Timber.tag("DownloadService");
      timber.log.Timber.e(error);
    }
  }
}
