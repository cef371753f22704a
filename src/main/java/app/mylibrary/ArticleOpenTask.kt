/*
 * An RxJava Action that, when run, asks the given fragment to refresh the given article.
 */
package app.mylibrary

import app.article5.Article

class ArticleOpenTask constructor(
        private val controller: MyLibraryFragment,
        private val article: Article
) : io.reactivex.functions.Action {
    public override fun run() {
        controller.refreshArticle(article)
    }
}
