/*
 * Stateless button handler whose only effect is to dismiss the dialog. One shared instance serves
 * every dialog.
 */
package app.auth;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
   public static final CloseDialogListener instance = new CloseDialogListener();

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
