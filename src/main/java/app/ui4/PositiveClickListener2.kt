/*
 * Button listener that runs the event's positive action callback when one is set.
 */
package app.ui4

import android.content.DialogInterface

internal class PositiveClickListener2(val event: ErrorEvent) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        event.positiveAction.callback?.run()
    }
}
