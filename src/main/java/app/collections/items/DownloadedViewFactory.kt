/*
 * Wraps another factory: view type 1002 is handled here and every other type is delegated to base
 * unchanged. This lets the downloaded row be added without touching base's rows.
 */
package app.collections.items

import android.view.ViewGroup
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.articlepreview.FeedViewHolderFactory
import app.articlepreview.ParallaxViewHolder
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView

/**
 * Adds the downloaded list row (a DownloadedView bound to the library view model) to the rows
 * [base] makes.
 */
class DownloadedViewFactory(private val base: FeedViewHolderFactory) : FeedViewHolderFactory() {

    /**
     * RalraRoAdapter reports an item's type as the view type, so only items whose type is 1002
     * reach DownloadedHolder.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): ParallaxViewHolder<*> =
        if (viewType == 1002) DownloadedHolder(DownloadedView(parent.context)) else base.createViewHolder(parent, viewType)

    class DownloadedHolder(val view: DownloadedView) : ParallaxViewHolder<ListItemViewModel>(view) {
        // Every argument except the model is ignored, and only the model's vmmodel reaches the
        // view. The bound item must be a ListItemViewModel.
        override fun bind(service: Service, model: ListItemViewModel, listener: ArticleListener, articleAction: ArticleAction?,
                          articlePreviewLayoutManager: ViewportSizer, viewMode: ArticleViewMode) {
            view.bind(model.vmmodel)
        }
    }
}
