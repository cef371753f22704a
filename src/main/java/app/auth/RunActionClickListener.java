/*
 * Dialog button handler that runs an RxJava Action. Any exception is logged under the
 * "Authorization" tag instead of being propagated, and the dialog itself is not dismissed here.
 */
package app.auth;

import android.content.DialogInterface;

public final class RunActionClickListener implements DialogInterface.OnClickListener {
   public final io.reactivex.functions.Action action;

   public RunActionClickListener(io.reactivex.functions.Action action) {
      this.action = action;
   }

   public final void onClick(DialogInterface dialog, int which) {
      io.reactivex.functions.Action action = this.action;
      try {
         action.run();
      } catch (Exception e) {
         timber.log.Timber.Forest logger = timber.log.Timber.Forest;
         logger.tag("Authorization");
         logger.e(e);
      }

   }
}
