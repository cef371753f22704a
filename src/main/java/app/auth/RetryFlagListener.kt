package app.auth

import android.content.DialogInterface
import app.ui4.Holder

/** The device error dialog's Retry: runs the device authorization again, once per dialog. */
class RetryFlagListener(private val controller: AuthorizationController, private val flag: Holder<Boolean>) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (flag.value == true) return
        flag.value = true
        dialog.dismiss()
        controller.authorize()
    }
}
