/*
 * Handles a dialog button for one of two targets chosen by kind: 0 cancels the dialog and disposes
 * an AuthorizationController, and any other value dismisses it and finishes a RadioFragment.
 */
package app.auth

import android.content.DialogInterface
import radio.RadioFragment

class ActionClickListener(
    val target: Any,
    val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val controller = target as AuthorizationController
                dialog.cancel()
                controller.dispose()
            }
            else -> {
                val fragment = target as RadioFragment
                dialog.dismiss()
                fragment.finish()
            }
        }
    }
}
