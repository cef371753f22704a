/*
 * Completion callback for a settings fetch that logs the error when the task failed; success is
 * silent, and the result is null either way.
 */
package app.diagnostics;

import androidx.annotation.NonNull;

import crashlog.CrashLogger;
import tasks.TaskCallback;
import tasks.TaskResult;

public final class SettingsFetchCallback implements TaskCallback<Void, Object> {
  @Override
  public final Object onComplete(@NonNull TaskResult<Void> task) {
    if (!task.isSuccessful()) {
      CrashLogger.INSTANCE.error("Error fetching settings.", task.getError());
    }
    return null;
  }
}
