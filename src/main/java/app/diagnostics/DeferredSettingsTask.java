/*
 * Runs the settings call only when shouldCacheAppSettings is true. It queues the call on the crash
 * core's executor and returns without waiting for it.
 */
package app.diagnostics;

import crash.CallRunner;
import crash.CrashCore;
import crash.SettingsCall;
import settings.SettingsSource;
import tasks.TaskSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * A {@link Callable} that, when enabled, runs the settings call on the core's executor.
 *
 */
public final class DeferredSettingsTask implements Callable {

  public final boolean shouldCacheAppSettings;
  public final CrashCore controller;
  public final SettingsSource settings;

  public DeferredSettingsTask(
      boolean shouldCacheAppSettings, CrashCore controller, SettingsSource settings) {
    this.shouldCacheAppSettings = shouldCacheAppSettings;
    this.controller = controller;
    this.settings = settings;
  }

  @Override
  public final Object call() {
    if (this.shouldCacheAppSettings) {
      Executor executor = controller.executor;
      SettingsCall settingsCall = new SettingsCall(controller, settings);
      TaskSource taskSource = new TaskSource<>();
      // The new TaskSource is not returned, so whoever invokes call gets null in both cases and
      // cannot observe the settings result through this task.
      executor.execute(new CallRunner(settingsCall, taskSource));
    }
    return null;
  }
}
