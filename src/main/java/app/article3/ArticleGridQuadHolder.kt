/*
 * Binds four articles from a group feed item into a card, with entry i going to the slot numbered
 * i+1 and its own config, all through the same ArticleBinder call.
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

class ArticleGridQuadHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {
    override fun bind(service: Service, model: FeedItem, listener: ArticleListener, action: ArticleAction?, articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode) {
        // The cast fails for any model other than ArticleGroupFeedItem. Slots are looked up
        // independently, so a layout lacking some slot views leaves those entries unbound, while a
        // present slot whose entry is missing fails on the index.
        val articleGroupItem = model as ArticleGroupFeedItem
        itemView.findViewById<ViewGroup>(ViewIds.article1)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[0].article, articleGroupItem.articles[0].config) }
        itemView.findViewById<ViewGroup>(ViewIds.article2)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[1].article, articleGroupItem.articles[1].config) }
        itemView.findViewById<ViewGroup>(ViewIds.article3)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[2].article, articleGroupItem.articles[2].config) }
        itemView.findViewById<ViewGroup>(ViewIds.article4)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[3].article, articleGroupItem.articles[3].config) }
    }

    override fun bind() {
        //nop
    }

    companion object

}
