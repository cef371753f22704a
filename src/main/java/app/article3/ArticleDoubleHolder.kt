/*
 * Fills a card with the first two articles of a group feed item, pairing entry 0 with the article1
 * view and entry 1 with article2, each with its own config.
 */
package app.article3

import android.view.View
import android.view.ViewGroup
import app.article4.ArticleViewMode
import app.articlepreview.ArticleBinder
import app.articlepreview.ParallaxViewHolder
import app.feed2.ArticleGroupFeedItem
import app.feed2.FeedItem
import app.reading.widgets.ViewportSizer
import app.listeners.ArticleListener
import com.evsanor.gazette.android.R.id as ViewIds
import com.evsanor.pressreader.android.core.Service
import app.actions.ArticleAction

class ArticleDoubleHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

    override fun bind(service: Service, model: FeedItem, listener: ArticleListener, action: ArticleAction?,
                      articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode) {
        val articleGroupItem = model as ArticleGroupFeedItem
        // When a slot view is absent, let skips its lambda, so that entry is neither indexed nor
        // bound; when the view is present, the entry must exist.
        itemView.findViewById<ViewGroup>(ViewIds.article1)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[0].article, articleGroupItem.articles[0].config) }
        itemView.findViewById<ViewGroup>(ViewIds.article2)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[1].article, articleGroupItem.articles[1].config) }
    }

    /**
     * Left empty; all binding happens in the overload that receives the model.
     */
    override fun bind() {
        //nop
    }

    companion object

}
