/*
 * Casts its two untyped arguments according to mode, so a wrong type throws ClassCastException on
 * click.
 */
package app.article

import android.view.View
import app.catalog.Language
import app.hub.LanguageAdapter

class PairClickListener(
    val first: Any,
    val second: Any,
    val mode: Int = 0) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            // Mode 0 runs the popup listener's primary action and then dismisses the popup.
            0 -> {
                val listener = first as TranslatedPopup.TranslatedPopupListener
                val popup = second as TranslatedPopup
                listener.onPrimaryAction()
                popup.dismiss()
            }
            else -> {
                val adapter = first as LanguageAdapter
                val theLanguage = second as Language
                // If the adapter has no listener, the click does nothing.
                adapter.listener?.onLanguageSelected(theLanguage, adapter.filter)
            }
        }
    }
}
