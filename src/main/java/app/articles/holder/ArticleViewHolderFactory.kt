/*
 * Builds the holder for a feed row: view types 101 to 106 and 2 get an RssArticleHolder inflated
 * from its own layout, and any other type falls through to the parent factory.
 */
package app.articles.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.articlepreview.ParallaxViewHolder

class ArticleViewHolderFactory: app.articlepreview.FeedViewHolderFactory() {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): ParallaxViewHolder<*> {

        return  when(viewType) {
            101, 102, 103, 104, 105, 106, 2 -> {
                // Passing false inflates with the parent's layout params but leaves the view
                // unattached to it.
                RssArticleHolder(LayoutInflater.from(parent.context).inflate(RssArticleHolder.article, parent, false)).also { it.applyVisibilityFilter() }
            }
            else -> super.createViewHolder(parent, viewType)
        }
    }
}
