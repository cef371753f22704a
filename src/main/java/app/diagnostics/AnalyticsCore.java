/*
 * Holds two volatile analytics sinks and a list of pending messages, and subscribes an
 * AnalyticsBinding built on this object to the given provider source.
 */
package app.diagnostics;

import java.util.ArrayList;

import binding.AnalyticsBinding;
import connector.AnalyticsProvider;
import util.callback.Source;
import eventlog.FallbackLogger;
import eventlog.LoggerSink;
import events.DefaultEventSink;
import events.EventSink;

/**
 * Core class for Analytics.
 *
 */
public final class AnalyticsCore {

  public volatile EventSink fallbackSink;

  public final ArrayList pendingMessages;

  public volatile LoggerSink mainSink;

  public AnalyticsCore(Source<AnalyticsProvider> provider) {
    DefaultEventSink eventSink = new DefaultEventSink();
    FallbackLogger logger = new FallbackLogger();
    fallbackSink = eventSink;
    pendingMessages = new ArrayList<>();
    // Every field is set before subscribe, so a binding that reads them during subscription sees
    // initialized values.
    mainSink = logger;
    provider.subscribe(new AnalyticsBinding(this));
  }

}
