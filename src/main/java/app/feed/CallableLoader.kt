/*
 * Returns the owner's issue article list when called, so the read can be deferred.
 */
package app.feed

import java.util.concurrent.Callable
import app.article5.Article

class CallableLoader(val owner: IssueArticleLoader) : Callable<List<Article>> {
    override fun call(): List<Article> {
        return owner.issue.articleList
    }
}
