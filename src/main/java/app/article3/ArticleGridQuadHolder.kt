package app.article3

import android.view.View
import android.view.ViewGroup
import app.article4.ArticleViewMode
import app.articlepreview.ArticleBinder
import app.articlepreview.ParallaxViewHolder
import app.feed2.ArticleGroupFeedItem
import app.feed2.FeedItem
import app.reading.widgets.ViewportSizer
import listeners.ArticleListener
import com.evsanor.gazette.android.R.id as ViewIds
import com.evsanor.pressreader.android.core.Service
import actions.ArticleAction

class ArticleGridQuadHolder(itemView: View) : ParallaxViewHolder(itemView) {
    override fun bind(service: Service, model: FeedItem, listener: ArticleListener, action: ArticleAction?, articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode) {
        // The model must be an ArticleGroupFeedItem holding at least four articles; all four are
        // bound the same way.
        val articleGroupItem = model as ArticleGroupFeedItem
        // A slot whose view id is missing from the layout is skipped without error.
        itemView.findViewById<ViewGroup>(ViewIds.article1)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[0].data, articleGroupItem.articles[0].image) }
        itemView.findViewById<ViewGroup>(ViewIds.article2)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[1].data, articleGroupItem.articles[1].image) }
        itemView.findViewById<ViewGroup>(ViewIds.article3)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[2].data, articleGroupItem.articles[2].image) }
        itemView.findViewById<ViewGroup>(ViewIds.article4)?.let { ArticleBinder.bindArticle(listener, it, articleGroupItem.articles[3].data, articleGroupItem.articles[3].image) }
    }

    override fun bind() {
        //nop
    }

    companion object

}
