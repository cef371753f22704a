package sources

import app.article5.Article
import app.article5.IssueLayout
import com.evsanor.pressreader.android.core.Service

/** The articles of an issue's layout, in reading order, with the service the issue came from. */
class LayoutArticleSource(val service: Service?, val layout: IssueLayout?) {
    fun getArticles(): List<Article> = layout?.articleList ?: emptyList()
}
