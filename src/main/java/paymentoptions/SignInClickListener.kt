/*
 * Dialog button listener that dismisses the dialog, then opens local issues through the navigation
 * controller with the given context.
 */
package paymentoptions

import android.content.Context
import android.content.DialogInterface
import app.di2.AppComponent2

class SignInClickListener(private val context: Context): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        AppComponent2.getInstance().navigationController.openLocalIssues(context)
    }
}
