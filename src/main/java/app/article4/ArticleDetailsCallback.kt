/*
 * Handles a language picked in a selection dialog by loading that translation into the reader's
 * article details view, then possibly offering automatic translation. It sets the reader's current
 * article before loading and does nothing when no details view exists.
 */
package app.article4

import android.content.Context
import app.analytics4.AnalyticsTracker
import app.article5.Article
import app.article.ViewMode
import app.di2.AppComponent2
import app.navigation.AppNavigator
import dialogs.InfoDialogBuilder
import app.download2.TranslationLanguages
import autotranslate.AutoTranslatePrompt
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController
import kotlin.jvm.internal.Ref
import java.util.Locale

class ArticleDetailsCallback(
    private val reader: NativeFlowController,
    private val article: Article?,
    private val originalRef: Ref.ObjectRef<TranslationLanguages.Language?>,
    private val languageCode: String,
    private val context: Context?
) : InfoDialogBuilder.LanguageSelectionCallback {
    override fun onLanguageSelected(language: TranslationLanguages.Language) {
        reader.articleDetailsView()?.also { view ->
            reader.article = article
            view.loadTranslation(language).also {
                // The original language comes from the shared reference if set, otherwise it is
                // built from languageCode, named by its locale display name, e.g. "fr" gives
                // "French" under an English default locale.
                val originalLanguage = originalRef.element ?: TranslationLanguages.Language(languageCode, Locale(languageCode).displayName, emptyArray<String>())
                val autoTranslationSettings = AppComponent2.getInstance().translationController.autoTranslationRepository

                // The prompt appears only in text view mode and when the auto-translation
                // repository says this language pair should be offered for article details.
                if (view.articleMode == ArticleViewMode.TextView && autoTranslationSettings.shouldOfferAutoTranslation(originalLanguage, language, ViewMode.ARTICLE_DETAILS)) {
                    // Context must be non-null whenever the prompt is shown, since it is
                    // force-unwrapped here.
                    AutoTranslatePrompt().show(context!!, AutoTranslatePrompt.Content(originalLanguage, language!!), AnalyticsTracker.FlowType.DOWNLOADED_ARTICLE, object : AutoTranslatePrompt.PromptListener {
                        override fun onAcknowledged() {}
                        // Declining opens the translation screen through the router found for the
                        // context; acknowledging does nothing.
                        override fun onDeclined() = AppComponent2.getInstance().router.openTranslation(AppNavigator.findRouter(context))
                    })
                }
            }
        }
    }
}
