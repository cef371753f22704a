/*
 * Handles the auto-translate switch of a TranslatedPopup by saving or removing the
 * sourceLanguage-to-translationLanguage pair through the AutoTranslationManager taken from
 * AppComponent2. If the switch is turned on while canAddLanguagePair reports the limit reached and
 * no pair for the source, an AutoTranslatePrompt is shown instead. The switch is then turned back
 * off.
 */
package app.article

import android.widget.CompoundButton
import app.analytics4.AnalyticsTracker
import app.di2.AppComponent2
import app.download2.TranslationLanguages.Language
import autotranslate.AutoTranslatePrompt

class AutoTranslationSwitchListener(
    val popup: TranslatedPopup,
    val sourceLanguage: Language,
    val translationLanguage: Language,
    val viewMode: ViewMode,
    val flow: AnalyticsTracker.FlowType,
    val listener: TranslatedPopup.TranslatedPopupListener,
): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        val autoTranslationManager = AppComponent2.getInstance().translationController.autoTranslationRepository
        if (isChecked) {
            // canAddLanguagePair is true only when the pair limit is full and the source has no
            // pair yet, so this branch saves nothing.
            if (autoTranslationManager.canAddLanguagePair(sourceLanguage)) {
                val dialog = AutoTranslatePrompt()
                val context = popup.contentView.context
                val translationContent = AutoTranslatePrompt.Content(
                    sourceLocale = sourceLanguage,
                    translationLocale = translationLanguage
                )
                // The prompt's flow type comes from the view mode, not from the flow field. Text
                // view maps to DOWNLOADED_ISSUE and every other mode to DOWNLOADED_ARTICLE.
                val flowType = if (viewMode == ViewMode.TEXT_VIEW)
                    AnalyticsTracker.FlowType.DOWNLOADED_ISSUE
                else AnalyticsTracker.FlowType.DOWNLOADED_ARTICLE
                // The local name shadows the field, hence this.listener.
                val listener =
                    PopupDismissListener(
                        this.listener,
                        popup
                    )

                dialog.show(
                    context,
                    translationContent,
                    flowType,
                    listener
                )
                // Flips the switch back because no pair was saved; this listener is detached
                // meanwhile so the opposite state is not handled.
                popup.autoTranslateSwitch.setOnCheckedChangeListener(null)
                popup.autoTranslateSwitch.isChecked = !isChecked
                popup.autoTranslateSwitch.setOnCheckedChangeListener(this)
                // Returning skips the save below, so the prompt is the only effect of this check.
                return
            }
        }
        val analyticsTracker = AppComponent2.getInstance().analyticsTracker
        if (isChecked) {
            autoTranslationManager.saveAutoTranslationPair(sourceLanguage, translationLanguage)
        } else {
            analyticsTracker.trackFlowStep(translationLanguage.name2ISO, sourceLanguage.name2ISO, flow)
            // The pair is built anew here, so removal depends on data class equality of from and
            // to.
            autoTranslationManager.userSettings.removeAutoTranslationPair(LanguagePair(sourceLanguage.name2ISO, translationLanguage.name2ISO))
        }

    }
}
