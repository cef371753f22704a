/*
 * Handles a dialog button press for one of two unrelated cases, chosen by kind, and reads the two
 * untyped constructor values differently in each. Kind 0 expects (AutoDeliveryFragment,
 * AutoDeliverySubscription) and routes the unsubscribe through a ConnectionErrorDialog. Any other
 * kind expects (EditText, SettingsFragment) and runs the trimmed text as a debug command. The
 * argument order is reversed between the cases, and passing them the wrong way round throws
 * ClassCastException.
 */
package app.dialogs

import android.content.DialogInterface
import android.widget.EditText
import app.settings2.SettingsFragment
import app.ui4.ConnectionErrorDialog
import subscriptions.AutoDeliverySubscription

class DialogClickListener : DialogInterface.OnClickListener {
    private var primary: Any? = null
    private var secondary: Any? = null
    private var kind: Int
    constructor(primary: Any?, seconday: Any?, kind: Int) {
        this.primary = primary
        this.secondary = seconday
        this.kind = kind
    }
    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (kind) {
            // Confirmed unsubscribe: run it through the connection check dialog
            0 -> {
                val _this = primary as AutoDeliveryFragment
                val item = secondary as AutoDeliverySubscription
                ConnectionErrorDialog(_this.activity).run {
                    // The refresh itself happens only when the dialog calls this listener.
                    actionListener = UnsubscribeCallback(_this, item)
                    retryIfOnline()
                }
            }
            // Debug command entered in the settings screen
            else -> {
                val commandInput = primary as EditText
                val _this = secondary as SettingsFragment
                val command = commandInput.text.trim().toString()
                val debugCommandHelper = _this.debugCommandHelper
                // reloadActivation is passed as the callback the helper may run after the command.
                debugCommandHelper.tryCommand(command, _this::reloadActivation)
                // Dismissed only after the command is handed off; with a null dialog nothing is
                // dismissed.
                p0?.dismiss()
            }
        }
    }
}
