/*
 * Handles the positive button of the LIMIT_REACHED prompt. It stores the checkbox choice as the
 * negative handler does but calls onDeclined, the only handler here that does.
 */
package autotranslate

import android.content.DialogInterface
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePromptView

internal class LimitReachedPositiveHandler(
    private val prompt: AutoTranslatePrompt,
    private val view: AutoTranslatePromptView,
    private val listener: AutoTranslatePrompt.PromptListener
) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        val autoTranslate = view.isAutoTranslateChecked()
        AutoTranslatePrompt.handleDontAskAgain(prompt, autoTranslate)
        listener.onDeclined()
        dialog.dismiss()
    }
}
