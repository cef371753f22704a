/*
 * Produces DownloadManager pool threads through the named parent factory and lowers each to
 * minimum priority, so downloads compete less with other threads.
 */
package app.download;

import com.evsanor.pressreader.android.core.TaskExecutor;

public final class DownloadThreadFactory extends TaskExecutor.NamedThreadFactory {

  public DownloadThreadFactory() {
    super("DownloadManager");
  }

  @Override
  public Thread newThread(Runnable runnable) {
    Thread thread = super.newThread(runnable);
    thread.setPriority(Thread.MIN_PRIORITY);
    return thread;
  }
}
