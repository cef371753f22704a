/*
 * Runs on each article a feed reports. It fills a missing or empty language from a forced-language
 * resource, and it clears the article's seenIds when clearTags is set and reading is not
 * read-only.
 */
package app.feed

import android.content.Context
import app.article5.Article
import app.di2.AppComponent2
import com.evsanor.gazette.android.R

class TtsLanguageApplier(context: Context) : ArticleCallback {

    /**
     * Read once at construction, so later changes to the setting are not seen.
     */
    private val isReadOnly = AppComponent2.getInstance().appConfiguration.readingSettings.isReadOnly
    private val forcedLanguage = context.resources.getString(R.string.force_tts_language)

    var clearTags = false

    override fun onArticle(article: Article) {
        if (forcedLanguage.isNotEmpty()) {
            // language and originalLanguage both get the forced value, and an existing non-empty
            // language is kept.
            if (article.language == null || article.language?.isEmpty() == true) {
                article.language = forcedLanguage
                article.originalLanguage = forcedLanguage
            }
        }

        if (clearTags && !isReadOnly) {
            article.seenIds?.clear()
        }
    }
}
