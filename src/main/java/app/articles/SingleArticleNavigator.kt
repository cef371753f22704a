/*
 * Presents one standalone article through the ArticlePresenter interface, with no sections or
 * pages to move between. Navigation calls do nothing, and only refresh triggers playback, by
 * replaying the wrapped article.
 */
package app.articles

import app.di2.AppComponent2 as AppComponent
import app.issue.Article
import app.issue.ArticleGroup
import app.model.AppConfig
import app.playback.PlaybackDirection
import app.playback.PlaybackEvent
import java.util.Locale

class SingleArticleNavigator : ArticlePresenter {

    private val article: Article

    constructor(article: app.article5.Article) : super() {
        // Wraps the source article with the label from the current app config, which may be null.
        this.article = Article(AppConfig.configSubject.value?.label, article)
        // Queues a NoOpCallback as soon as the navigator is built.
        loadQueue.onNext(NoOpCallback())
    }

    /**
     * Falls back to the English language code when the article has no language.
     */
    override fun getTitle(): String = article.article?.language ?: Locale.ENGLISH.language
    override fun getPageItems(index: Int): List<Article>? = null
    override val spanCount: Int get() = 0
    override val columnCount: Int get() = 0
    override val sections: List<ArticleGroup>? get() = null
    override fun selectPage(index: Int) {}
    override val isLoading: Boolean get() = AppComponent.instance.tokenProvider.isLoggedIn()

    override fun playNext() {}

    override fun nextSection() {}

    override fun previousArticle() {}

    override fun previousSection() {}

    override fun saveState() {}

    override fun skipForward() {
    }

    override fun refresh() {
        load(PlaybackEvent(article, PlaybackDirection.ReplayEvent))
    }
}
