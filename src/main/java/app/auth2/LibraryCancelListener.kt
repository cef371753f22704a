/*
 * On dialog cancel, restarts the hotspot status stream and tells the listener it was dismissed,
 * but only for a finished login by the provider with id "library".
 */
package app.auth2

import android.content.DialogInterface
import app.di2.AppComponent2
import app.auth4.ExternalAuthProvider.DismissListener
import app.auth4.ExternalAuthProvider.ResultListener

internal class LibraryCancelListener(private val provider: ExternalAuthProvider, private val listener: ResultListener)
    : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        val provider = provider
        val listener = listener
        // Other providers, or a login not yet completed, do nothing; the listener must also be a
        // DismissListener or the cast throws.
        if (provider.id == "library" && provider.completed) {
            AppComponent2.getInstance().getHotspotController().startStatusStream()
            (listener as DismissListener).onDismissed()
        }
    }
}
