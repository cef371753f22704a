/*
 * Binds the first four entries of a group feed item into the article1 to article4 slots of a card.
 * The first slot goes through the ArticleBinder overload with an extra argument of 12; the other
 * three use the plain call, each paired with its entry's config.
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

class ArticleGridMixedHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

    override fun bind(service: Service, model: FeedItem, listener: ArticleListener, action: ArticleAction?,
                      articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode) {
        // Throws if the model is not an ArticleGroupFeedItem. Each slot whose view exists also
        // needs its entry, so a found article4 view requires four entries.
        val articleGroupItem = model as ArticleGroupFeedItem
        itemView.findViewById<ViewGroup>(ViewIds.article1)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[0].article, 12, articleGroupItem.articles[0].config) }
        itemView.findViewById<ViewGroup>(ViewIds.article2)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[1].article, articleGroupItem.articles[1].config) }
        itemView.findViewById<ViewGroup>(ViewIds.article3)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[2].article, articleGroupItem.articles[2].config) }
        itemView.findViewById<ViewGroup>(ViewIds.article4)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[3].article, articleGroupItem.articles[3].config) }
    }

    override fun bind() {
        //nop
    }

    companion object

}
