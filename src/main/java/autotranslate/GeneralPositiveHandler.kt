/*
 * Handles the positive button of the GENERAL prompt: it logs acceptance, saves the
 * source-to-translation pair, records the checkbox choice and closes the dialog.
 */
package autotranslate

import app.analytics4.AnalyticsTracker
import android.content.DialogInterface
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePromptView
import app.di2.AppComponent2 as AppComponent

internal class GeneralPositiveHandler(
    private val content: AutoTranslatePrompt.Content,
    private val flowType: AnalyticsTracker.FlowType,
    private val prompt: AutoTranslatePrompt,
    private val view: AutoTranslatePromptView,
    private val listener: AutoTranslatePrompt.PromptListener
) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        AppComponent.getInstance().analyticsTracker.trackPermissionFlow(
            true, content.translationLocale.name2ISO, content.sourceLocale.name2ISO, flowType)
        val source = content.sourceLocale
        val translation = content.translationLocale
        val autoTranslate = view.isAutoTranslateChecked()
        val autoTranslateManager = AppComponent.getInstance().translationController.autoTranslationRepository
        // The pair is saved before the offer flag is changed. This handler writes the flag
        // directly instead of through handleDontAskAgain, so no DENIED event is tracked even when
        // the box is checked.
        autoTranslateManager.saveAutoTranslationPair(source, translation)
        autoTranslateManager.setCanOfferAutoTranslation(!autoTranslate)
        // The listener is notified before dismiss, while the dialog is still showing.
        listener.onAcknowledged()
        dialog.dismiss()
    }
}
