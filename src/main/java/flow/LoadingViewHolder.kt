package flow

import android.view.View
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.articlepreview.ParallaxViewHolder
import app.feed2.FeedItem
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import com.evsanor.pressreader.android.core.Service

/** The row of a LoadingBlock: its animated placeholder view shows no data, so binding does nothing. */
class LoadingViewHolder(view: View) : ParallaxViewHolder<FeedItem>(view) {

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        articleAction: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        viewMode: ArticleViewMode
    ) {
    }
}
