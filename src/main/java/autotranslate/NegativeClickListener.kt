/*
 * Adapts a two-argument function to DialogInterface.OnClickListener, so show() can pass a handler
 * as the negative button listener.
 */
package autotranslate

import android.content.DialogInterface

internal class NegativeClickListener(
    private val callback: (dialog: DialogInterface, which: Int) -> Unit
) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) = callback(dialog, which)
}
