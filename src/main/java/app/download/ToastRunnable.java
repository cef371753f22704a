/*
 * Shows a short toast with the stored message when run; any Throwable from makeText or show, such
 * as running on a thread without a Looper, is logged instead of thrown.
 */
package app.download;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {

  public final Context context;
  public final String message;

  public ToastRunnable(Context context, String message) {
    this.context = context;
    this.message = message;
  }

  @Override
  public void run() {
    try {
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    } catch (Throwable ignore) {
      timber.log.Timber.e(ignore);
    }
  }
}
