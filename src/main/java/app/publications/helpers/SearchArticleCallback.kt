/*
 * Receives the language picked in the info dialog and asks the results view to show the held
 * article in that language; with no article nothing happens.
 */
package app.publications.helpers

import app.article5.Article
import app.download2.TranslationLanguages.Language
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import dialogs.InfoDialogBuilder

class SearchArticleCallback(private val article: Article?, private val resultsView: SearchResultsArticlesView) :
    InfoDialogBuilder.LanguageSelectionCallback {

    override fun onLanguageSelected(selectedLanguage: Language) {
        if (article == null) return
        resultsView.showArticle(article, selectedLanguage)
    }
}
