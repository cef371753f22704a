/*
 * Handles either side of an Rx stream by type: 0 logs a Throwable under the DownloadService tag;
 * any other type treats the value as an AppConfig, clears the fetching flag, emits the config to
 * the shared subject, then posts a Constants event.
 */
package app.download;

import app.model.AppConfig;
import app.model.Constants;
import app.rx2.EventBus;

public final class ResultOrErrorHandler implements io.reactivex.functions.Consumer {

  public static final ResultOrErrorHandler RESULT_HANDLER = new ResultOrErrorHandler(1);
  public static final ResultOrErrorHandler ERROR_LOGGER = new ResultOrErrorHandler(0);

  public final int type;

  public ResultOrErrorHandler(int type) {
    this.type = type;
  }


  @Override
  public void accept(Object value) {
    if (type == 0) {
      Throwable error = (Throwable) value;
      timber.log.Timber.tag("DownloadService");
      timber.log.Timber.e(error);
    } else {
      AppConfig config = (AppConfig) value;
      // Cleared before emitting, so subscribers reacting to the new config already see fetching as
      // false.
      AppConfig.fetching = false;
      AppConfig.getConfigSubject().onNext(config);
      EventBus.instance.post(new Constants());
    }
  }
}
