/*
 * Handles a dialog button click by type code: code 0 sends the user out through the OrderHelper's
 * navigator, and any other code runs a no-argument lambda before dismissing.
 */
package app.ui4

import android.content.DialogInterface

internal class DialogClickListener(val consumer: Any?, val typeCode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, int: Int) {
        when (typeCode) {
            0 -> {
                (consumer as OrderHelper).apply {
                    // While the activity is finishing, the click neither dismisses the dialog nor
                    // navigates.
                    if (activity.isFinishing) return
                    dialog.dismiss()
                    navigator.navigateToUrlExternally(activity)
                }
            }

            else -> {
                (consumer as (() -> Unit)).invoke()
                dialog.dismiss()
            }
        }
    }
}
