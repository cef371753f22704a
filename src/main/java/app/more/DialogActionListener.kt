package app.more

import android.view.View
import app.auth4.OAuthDialog

/** The close button of an OAuthDialog: tells its listener the window was closed, then dismisses it. */
class DialogActionListener(private val dialog: OAuthDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.listener.onClose()
        dialog.dismiss()
    }
}
