/*
 * On click, opens the bound article through the listener, with null as the second argument.
 */
package app.articlepreview

import android.view.View
import app.article5.Article
import app.listeners.ArticleListener

class ArticleOpenClickListener(
    val listener: ArticleListener,
    val article: Article
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onArticleClick(article, null)
    }
}
