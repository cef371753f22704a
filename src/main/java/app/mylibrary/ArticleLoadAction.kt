/*
 * Runs as a no-argument function: if the article has no content ids, it starts a DeleteArticleTask
 * for it on the RxJava io scheduler. In every case it then asks the fragment to refresh that
 * article.
 */
package app.mylibrary

import app.article5.Article
import app.extensions.subscribeLogged
import app.feed.DeleteArticleTask

class ArticleLoadAction constructor(
        private val article: Article,
        private val controller: MyLibraryFragment
) : Function0<Unit> {
    public override fun invoke() {
        if (article.contentIds.isEmpty()) {
            val provider = controller.provider
            // Because of subscribeOn(io), the task runs off this thread, so refreshArticle below
            // does not wait for the delete to finish.
            io.reactivex.internal.operators.single.SingleFromCallable(DeleteArticleTask(provider, article)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeLogged()
        }
        controller.refreshArticle(article)
    }
}
