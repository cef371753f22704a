/*
 * A deferred action that reopens an article's details in a chosen language. It reads the router's
 * view mode when it runs, not when it is created.
 */
package app.flow.listeners

import app.article5.Article
import app.download2.TranslationLanguages.Language
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment

class FlowRouterLanguageRunnable(
    val router: FlowRouterFragment,
    val publication: Article,
    val language: Language) : Runnable {
    override fun run() {
        router.openArticleDetails(null, publication, language, router.currentMode)
    }
}
