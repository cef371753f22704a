/*
 * Click handler that asks its ArticleListener to open the article of its ArticleFeedItem,
 * whichever view was clicked.
 */
package app.preview

import android.view.View
import app.feed2.ArticleFeedItem
import app.listeners.ArticleListener

class ItemClickListener(
    private val listener: ArticleListener,
    private val model: ArticleFeedItem
) : View.OnClickListener {

    override fun onClick(v: View) {
        listener.onArticleOpen(model.article)
    }
}
