/*
 * One dialog click handler serves two dialogs, and kind chooses the branch. With kind 0, target is
 * a CleanupOptions and the chosen auto-cleanup period is stored. With any other kind, target is a
 * Context and the app navigates home. Both branches dismiss the dialog.
 */
package app.mylibrary

import android.content.Context
import android.content.DialogInterface
import app.cleanup.CleanupOptions
import app.di2.AppComponent2
import app.navigation.AppNavigator

class DialogClickListener
(val target: Any, val kind: Int) : DialogInterface.OnClickListener {

    public override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val days = (target as CleanupOptions)
                dialog.dismiss()
                // the first choice means "never clean up"
                var period = -1
                if (which != 0) {
                    // Choices after the first are shifted by one into values, so which = 2 picks
                    // values[1].
                    period = days.values[which - 1]
                }
                AppComponent2.getInstance().getTokenProvider().setAutoCleanup(period)
                // The background refresh is requested only when getDalraVan returns non-null.
                AppComponent2.getInstance().getDalraVan()?.refreshInBackground()
            }
            else -> {
                val context = (target as Context)
                AppComponent2.getInstance().router.openHomeWithArgs(AppNavigator.findRouter(context), null)
                dialog.dismiss()
            }
        }
    }
}
