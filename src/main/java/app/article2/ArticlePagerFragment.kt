/*
 * Hosts the article pager as a flow router. Once its view exists, it installs a listener that
 * forwards added comments to addComment and switches to the Similar view mode backed by a
 * SimilarArticlesProvider. When pendingArticle was set beforehand, it also pushes a
 * DataProviderFragment whose source is that article.
 */
package app.article2

import android.os.Bundle
import android.view.View
import app.article4.ArticleActionListener
import app.article4.ArticleViewMode
import app.article5.Article
import app.ralraro.DataProviderFragment
import app.model.Comment
import app.similar.SimilarArticlesProvider
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment

class ArticlePagerFragment : FlowRouterFragment() {
    companion object {

    }

    var pendingArticle: Article? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = object : ArticleActionListener() {
            override fun onCommentAdded(article: Article, comment: Comment) {
                addComment(article, comment)
            }
        }
        setListener(listener)
        applyMode(ArticleViewMode.Similar, SimilarArticlesProvider())

        pendingArticle?.let {
            val dataProvider = DataProviderFragment()
            dataProvider.source = it
            pushFragment(dataProvider)
        }
    }
}
