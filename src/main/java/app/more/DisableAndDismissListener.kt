package app.more

import android.content.DialogInterface

/** Declines the account deletion: only closes the dialog. */
class DisableAndDismissListener(private val fragment: MoreFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
