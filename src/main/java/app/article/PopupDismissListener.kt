/*
 * Adapts an auto-translate prompt to the popup: acknowledging does nothing, while declining runs
 * the primary action and then dismisses the popup.
 */
package app.article

import autotranslate.AutoTranslatePrompt

class PopupDismissListener(private val listener: TranslatedPopup.TranslatedPopupListener, private val popup: TranslatedPopup) : AutoTranslatePrompt.PromptListener {
    override fun onAcknowledged() {
    }

    override fun onDeclined() {
        listener.onPrimaryAction()
        popup.dismiss()
    }
}
