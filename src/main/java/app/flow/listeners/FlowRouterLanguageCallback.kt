/*
 * Reacts to the user choosing a translation language. It first finds the top base fragment, and
 * only a fragment that is a TranslationLanguageSource is acted on. A FlowFragment showing an
 * article reopens that article in the chosen language, possibly after a download confirmation. Any
 * other source is told the language directly. originalRef is read when the callback runs, so it
 * gives the original language current at that moment.
 */
package app.flow.listeners

import app.di2.AppComponent2
import app.article.ViewMode
import app.article4.ArticleViewMode
import app.article4.TranslationLanguageSource
import app.article5.Article
import dialogs.InfoDialogBuilder
import app.download2.TranslationLanguages.Language
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import java.util.concurrent.atomic.AtomicReference

class FlowRouterLanguageCallback(val router: FlowRouterFragment, val publication: Article?, val originalRef: AtomicReference<Language?>) : InfoDialogBuilder.LanguageSelectionCallback {

    override fun onLanguageSelected(language: Language) {
        var baseFragment = router.topBaseFragment
        // If the router has no top fragment, the main activity's router is asked. Without a main
        // activity, or without a router on it, nothing further happens.
        if (baseFragment == null) {
            val mainActivity = router.activityAsMain
            if (mainActivity != null) {
                val innerFragment = mainActivity.getRouterFragment()
                if (innerFragment != null) {
                    baseFragment = innerFragment.topBaseFragment
                } else {
                    baseFragment = null
                }
            }
        }
        if (baseFragment is TranslationLanguageSource) {
            val translationManager = AppComponent2.getInstance().translationController.autoTranslationRepository
            if (publication != null && baseFragment is FlowFragment) {
                // When in text view and an auto translation should be offered, a confirmation is
                // shown whose follow-up opens the details. With no known original language,
                // nothing happens in that case.
                if (router.currentMode == ArticleViewMode.TextView && translationManager.shouldOfferAutoTranslation(originalRef.get(), language, ViewMode.TEXT_VIEW)) {
                    val originalLanguage = originalRef.get()
                    if (originalLanguage != null) {
                        router.confirmArticleDownload(originalLanguage, language, FlowRouterLanguageRunnable(router, publication, language))
                    }
                } else {
                    // In every other case the details open at once with the chosen language in the
                    // router's current mode.
                    router.openArticleDetails(null, publication, language, router.currentMode)
                }
            } else {
                (baseFragment as TranslationLanguageSource).onLanguageSelected(language)
                // Here the offer is checked with the ARTICLE_DETAILS view mode, after the fragment
                // has already been given the language, and the confirmation has no follow-up
                // action.
                if (router.currentMode == ArticleViewMode.TextView && translationManager.shouldOfferAutoTranslation(originalRef.get(), language, ViewMode.ARTICLE_DETAILS)) {
                    val originalLanguage = originalRef.get()
                    if (originalLanguage != null) {
                        router.confirmArticleDownload(originalLanguage, language, null)
                    }
                }
            }
        }
    }
}
