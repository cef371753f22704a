/*
 * Handles the negative button of the LIMIT_REACHED prompt: it stores only the checkbox choice
 * through handleDontAskAgain and calls onAcknowledged. No language pair is saved and no flow event
 * is logged.
 */
package autotranslate

import android.content.DialogInterface
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePromptView

internal class LimitReachedNegativeHandler(
    private val prompt: AutoTranslatePrompt,
    private val view: AutoTranslatePromptView,
    private val listener: AutoTranslatePrompt.PromptListener
) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        val autoTranslate = view.isAutoTranslateChecked()
        AutoTranslatePrompt.handleDontAskAgain(prompt, autoTranslate)
        listener.onAcknowledged()
        dialog.dismiss()
    }
}
