/*
 * An RxJava Action that, when run, asks the home fragment to refresh the given article.
 */
package app.home2

import app.article5.Article
import io.reactivex.functions.Action

class ArticleOpenRunnable(private val fragment: HomeFragment, private val article: Article) : Action {
    override fun run() {
        fragment.refreshArticle(article)
    }


}
