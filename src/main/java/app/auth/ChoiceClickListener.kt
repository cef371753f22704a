/*
 * Handles a dialog choice in one of two modes picked by kind, with which used as an index into a
 * list.
 */
package app.auth

import android.content.DialogInterface
import app.ui4.Holder

class ChoiceClickListener(
    val first: Any,
    val second: Any,
    val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val taken = first as Holder<Any?>
                // The Boolean holder is a once-only guard: the first click sets it true, dismisses
                // the dialog and registers with options[which]; later clicks do nothing, not even
                // dismiss.
                if (!(taken.value as Boolean)) {
                    taken.value = true
                    dialog.dismiss()
                    val cfg = second as ServiceChoice
                    val controller = cfg.controller
                    controller.registerDevice(cfg.userName, cfg.password, cfg.clientName, cfg.options[which])
                }
            }
            else -> {
                // The chosen list element itself is passed to the callback, after dismissing.
                val callback = first as Function1<Any?, Any?>
                val services = second as List<*>
                dialog.dismiss()
                callback.invoke(services[which])
            }
        }
    }
}
