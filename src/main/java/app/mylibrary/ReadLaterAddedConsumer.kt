package app.mylibrary

import app.article5.Article
import io.reactivex.functions.Action

/**
 * Once the article is in read later, its row is rebound to show it saved.
 */
class ReadLaterAddedConsumer(private val controller: MyLibraryFragment, private val article: Article) : Action {
    override fun run() {
        controller.refreshArticle(article)
    }
}
