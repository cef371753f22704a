/*
 * Handles the negative button of the GENERAL prompt: it logs a refusal for the language pair,
 * stores the checkbox choice through handleDontAskAgain and closes the dialog.
 */
package autotranslate

import app.analytics4.AnalyticsTracker
import android.content.DialogInterface
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePromptView
import app.di2.AppComponent2 as AppComponent

internal class GeneralNegativeHandler(
    private val content: AutoTranslatePrompt.Content,
    private val flowType: AnalyticsTracker.FlowType,
    private val prompt: AutoTranslatePrompt,
    private val view: AutoTranslatePromptView,
    private val listener: AutoTranslatePrompt.PromptListener
) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        // false marks a refusal; the translation language is passed before the source language,
        // the same order GeneralPositiveHandler uses.
        AppComponent.getInstance().analyticsTracker
            .trackPermissionFlow(
                false,
                content.translationLocale.name2ISO,
                content.sourceLocale.name2ISO,
                flowType
            )
        val autoTranslate = view.isAutoTranslateChecked()
        AutoTranslatePrompt.handleDontAskAgain(prompt, autoTranslate)
        // Calls onAcknowledged rather than onDeclined, so the listener gets the same callback here
        // as after an acceptance.
        listener.onAcknowledged()
        dialog.dismiss()
    }
}
