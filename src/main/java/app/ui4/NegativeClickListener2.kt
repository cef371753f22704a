/*
 * Button listener that runs the event's negative action callback when one is set.
 */
package app.ui4

import android.content.DialogInterface

internal class NegativeClickListener2(val event: ErrorEvent) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        event.negativeAction.callback?.run()
    }
}
