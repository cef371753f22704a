/*
 * Adapts a two-argument function to DialogInterface.OnClickListener, so show() can pass a handler
 * as the positive button listener.
 */
package autotranslate

import android.content.DialogInterface

internal class PositiveClickListener(
    private val callback: (dialog: DialogInterface, which: Int) -> Unit
) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) = callback(dialog, which)
}
