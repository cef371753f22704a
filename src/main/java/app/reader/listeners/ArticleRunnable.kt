package app.reader.listeners

import app.article5.Article
import io.reactivex.functions.Action

/**
 * Opens [article] in [owner] when run.
 */
class ArticleRunnable(
    val owner: CollectionsBaseFragment,
    val article: Article): Action {
    /**
     * The article is fixed at construction, so a later run opens that same one.
     */
    override fun run() {
        owner.showArticle(article)
    }

}
