/*
 * Builds and shows an alert dialog that asks whether to set up automatic translation from a source
 * language into a translation language. show() picks one of two prompt variants. That variant then
 * decides the title, the message, both button labels and one click handler per button. Each
 * handler is a function object wrapped in a DialogInterface.OnClickListener. The handlers read the
 * checkbox state of the shared AutoTranslatePromptView, update the auto-translation repository,
 * notify the PromptListener and dismiss the dialog.
 */
package autotranslate

import app.analytics4.AnalyticsTracker
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePromptView
import app.di2.AppComponent2 as AppComponent
import app.download2.TranslationLanguages
import java.util.Locale
import app.bundles.withColor

class AutoTranslatePrompt {

    /**
     * Chosen once per show() call and then read by every when block, so a new variant must be
     * handled in each of them.
     */
    enum class PromptType {
        GENERAL,
        LIMIT_REACHED
    }

    /**
     * The language pair the prompt is about; name2ISO of each side is turned into a Locale for
     * display names and is also passed to analytics.
     */
    data class Content(
        val sourceLocale: TranslationLanguages.Language,
        val translationLocale: TranslationLanguages.Language
    )

    /**
     * Tells the caller how the dialog ended; each button handler calls one of these methods before
     * dismissing.
     */
    interface PromptListener {
        fun onAcknowledged()
        fun onDeclined()
    }

    fun show(
        context: Context,
        content: Content,
        flowType: AnalyticsTracker.FlowType,
        listener: PromptListener
    ) {
        // Defaults to GENERAL and switches to LIMIT_REACHED only when canAddLanguagePair returns
        // true for the source language, so the translation language plays no part in the choice.
        var prompt = PromptType.GENERAL
        if (AppComponent.getInstance().translationController.autoTranslationRepository.canAddLanguagePair(
                content.sourceLocale
            )
        ) {
            prompt = PromptType.LIMIT_REACHED
        }


        // For GENERAL, the localized title is a format string filled with both languages' display
        // names in the device's default locale; for example, codes fr and en on an English device
        // give French and English. The LIMIT_REACHED title takes no arguments.
        var promptTitle: CharSequence = when (prompt) {
            PromptType.GENERAL -> context.getString(R.string.auto_translate_prompt_title_general)
                .format(
                    Locale(content.sourceLocale.name2ISO).displayName,
                    Locale(content.translationLocale.name2ISO).displayName
                )
            PromptType.LIMIT_REACHED -> context.getString(R.string.auto_translate_prompt_title_limit_reached)
        }
        // The styled result replaces the plain string, so the dialog receives the recolored
        // CharSequence.
        promptTitle = context.withColor(promptTitle, R.color.colorOnSecondary)

        // One view instance is set on the dialog and passed to both handlers, which later read its
        // checkbox, so they must share this same instance.
        val promptView = AutoTranslatePromptView(context)

        // Built the same way as the title: formatted with both display names for GENERAL, fixed
        // text for LIMIT_REACHED, then recolored.
        var message: CharSequence = when (prompt) {
            PromptType.GENERAL -> context.getString(R.string.auto_translate_prompt_message_general)
                .format(
                    Locale(content.sourceLocale.name2ISO).displayName,
                    Locale(content.translationLocale.name2ISO).displayName
                )
            PromptType.LIMIT_REACHED -> context.getString(R.string.auto_translate_prompt_message_limit_reached)
        }
        message = context.withColor(message, R.color.colorOnSecondary)
        promptView.setMessageText(message)

        // Declared without initializers; the exhaustive when over PromptType assigns each of them
        // exactly once, which Kotlin requires before they are used.
        val positiveButtonText: String
        val positiveAction: (DialogInterface, Int) -> Unit
        when (prompt) {
            PromptType.GENERAL -> {
                positiveButtonText =
                    context.getString(R.string.auto_translate_prompt_button_general_positive)
                // Logs acceptance, saves the language pair and stores the checkbox choice.
                positiveAction = GeneralPositiveHandler(content, flowType, this, promptView, listener)
            }
            PromptType.LIMIT_REACHED -> {
                positiveButtonText =
                    context.getString(R.string.auto_translate_prompt_button_limit_reached_positive)
                // Saves no pair; it only stores the checkbox choice and then reports onDeclined.
                positiveAction = LimitReachedPositiveHandler(this, promptView, listener)
            }
        }

        //region Negative Button
        val negativeButtonText: String
        val negativeAction: (DialogInterface, Int) -> Unit
        when (prompt) {
            PromptType.GENERAL -> {
                negativeButtonText =
                    context.getString(R.string.auto_translate_prompt_button_general_negative)
                // Logs a refusal to analytics but still reports onAcknowledged to the listener.
                negativeAction = GeneralNegativeHandler(content, flowType, this, promptView, listener)
            }
            PromptType.LIMIT_REACHED -> {
                negativeButtonText =
                    context.getString(R.string.auto_translate_prompt_button_limit_reached_negative)
                negativeAction = LimitReachedNegativeHandler(this, promptView, listener)
            }
        }
        //endregion

        AppComponent.getInstance().analyticsTracker
            .trackPermissionChoice(AnalyticsTracker.PermissionState.PRESENTED)
        // PRESENTED is tracked before the dialog is built. No cancel listener is set, so closing
        // the dialog with back or an outside touch runs no handler and calls no listener method.
        AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
            setTitle(promptTitle)
            setView(promptView)
            setPositiveButton(positiveButtonText, PositiveClickListener(positiveAction))
            setNegativeButton(negativeButtonText, NegativeClickListener(negativeAction))
        }.show()
    }

    // Utility functions

    companion object {
        // Tracks a denial when the box is checked and stores whether auto-translation may be offered again.
        internal fun handleDontAskAgain(
            prompt: AutoTranslatePrompt,
            autoTranslate: Boolean
        ) {
            // DENIED is tracked only when the box is checked. Either way, the offer flag is stored
            // as the inverse, so a checked box means auto-translation is no longer offered.
            if (autoTranslate) {
                AppComponent.getInstance().analyticsTracker
                    .trackPermissionChoice(AnalyticsTracker.PermissionState.DENIED)
            }
            AppComponent.getInstance().translationController.autoTranslationRepository
                .setCanOfferAutoTranslation(!autoTranslate)
        }
    }
}
