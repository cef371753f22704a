package app.diagnostics;

import android.os.Bundle;

import connector.AnalyticsProvider;
import crashlog.CrashLogger;
import eventlog.EventReceiver;

import java.util.Locale;

/**
 * Dispatches analytics messages to the receiver that matches their origin.
 *
 */
public final class AnalyticsMessageListener implements AnalyticsProvider.Listener {

  public EventReceiver clxSink;
  public EventReceiver defaultSink;

  @Override
  public final void onMessage(int messageCode, Bundle logBundle) {
    CrashLogger
        .INSTANCE
        .debug(
            String.format(
                Locale.US,
                "Analytics listener received message. ID: %d, Extras: %s",
                messageCode,
                logBundle));

    // Retrieve message given appropriate key.
    String event = logBundle.getString("name");
    // Messages without a name are logged above but otherwise dropped.
    if (event != null) {
      Bundle parameters = logBundle.getBundle("params");
      // A missing params bundle becomes empty so the origin lookup below cannot fail on null.
      if (parameters == null) {
        parameters = new Bundle();
      }

      // Dispatch to the specified origin channel, by default the default channel will be used.
      EventReceiver logger = "clx".equals(parameters.getString("_o")) ? clxSink : defaultSink;
      // Either sink may still be unset; the event is then dropped rather than queued.
      if (logger != null) {
        logger.onEvent(event, parameters);
      }
    }
  }
}
