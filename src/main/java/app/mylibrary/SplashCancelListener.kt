/*
 * Forwards a dialog cancel to the owning SplashFragment2's listener as onCancelled, or does
 * nothing without one.
 */
package app.mylibrary

import android.content.DialogInterface

class SplashCancelListener(private val owner: SplashFragment2) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        val listener: SplashFragment2.SplashListener? = owner.listener
        if (listener != null) {
            listener.onCancelled()
        }
    }
}
