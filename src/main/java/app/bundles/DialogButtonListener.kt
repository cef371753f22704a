package app.bundles

import android.app.Dialog
import android.view.View
import app.mylibrary.SplashFragment2

/** The consent dialog's OK button: closes the dialog and reports the consent to the splash listener. */
class DialogButtonListener(private val splash: SplashFragment2, private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        splash.listener?.onFinished2()
    }
}
