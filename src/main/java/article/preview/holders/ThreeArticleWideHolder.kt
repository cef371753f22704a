package article.preview.holders

import app.actions.ArticleAction
import android.view.View
import android.view.ViewGroup
import app.articlepreview.ArticleBinder
import app.articlepreview.ParallaxViewHolder
import app.article4.ArticleViewMode
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import app.feed2.ArticleGroupFeedItem
import app.feed2.FeedItem
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer

/**
 * Binds three article slots from one ArticleGroupFeedItem. Each container from article1 to
 * article3 found in itemView receives the article and config at its index through
 * ArticleBinder.bindArticle. The three slots each differ in the extra integer: 12 for the first,
 * 14 for the second, and none for the third.
 */
class ThreeArticleWideHolder(itemView: View) : ParallaxViewHolder<FeedItem>(itemView) {

    override fun bind(
        service: Service,
        item: FeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        layoutManager: ViewportSizer,
        viewMode: ArticleViewMode,
    ) {
        // Any other FeedItem type makes this cast throw.
        val model = item as ArticleGroupFeedItem

        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        if (article1 != null) {
            ArticleBinder.bindArticle(listener, article1, model.articles[0].article, 12, model.articles[0].config)
        }

        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        if (article2 != null) {
            // This slot passes 14, which differs from slot one's 12. A present article2 needs at
            // least two articles.
            ArticleBinder.bindArticle(listener, article2, model.articles[1].article, 14, model.articles[1].config)
        }

        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        if (article3 != null) {
            ArticleBinder.bindArticle(listener, article3, model.articles[2].article, model.articles[2].config)
        }
    }

    override fun unbind() {}

    companion object
}
