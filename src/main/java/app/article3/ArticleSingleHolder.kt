/*
 * Shows a single article in a card by casting the feed item to ArticleGroupFeedItem and handing
 * its first entry and config to ArticleBinder for the article1 view.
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

class ArticleSingleHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

    override fun bind(service: Service, model: FeedItem, listener: ArticleListener, action: ArticleAction?,
                      articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode) {
        val articleGroupItem = model as ArticleGroupFeedItem
        // Only entry 0 is read, so extra entries in the group are ignored; an empty group fails
        // here once the view is found.
        itemView.findViewById<ViewGroup>(ViewIds.article1)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[0].article, articleGroupItem.articles[0].config) }
    }

    override fun bind() {
        //nop
    }

    companion object
}
