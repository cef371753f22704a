/*
 * Shows an ErrorEvent as an alert dialog whose positive button, negative button and cancel each
 * run the matching action callback of the event.
 */
package app.ui4

import android.app.Activity
import android.app.AlertDialog

fun ErrorEvent.show2(activity: Activity?) {
    // With no activity, or one that is finishing, nothing is shown.
    if (activity == null || activity.isFinishing) {
        return
    }

    AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveAction.name,
            PositiveClickListener2(this))
        .setNegativeButton(negativeAction.name,
            NegativeClickListener2(this))
        .setOnCancelListener(DialogCancelListener(this))
        .show()
}
