package app.auth2

import android.content.DialogInterface
import app.di2.AppComponent2
import login.LoginCallbacks.DismissListener
import login.LoginCallbacks.ResultListener

internal class LibraryCancelListener(private val provider: ExternalAuthProvider, private val listener: ResultListener)
    : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        val provider = provider
        val listener = listener
        if (provider.id == "library" && provider.completed) {
            AppComponent2.getInstance().hotspotController.refresh()
            (listener as DismissListener).onDismissed()
        }
    }
}
