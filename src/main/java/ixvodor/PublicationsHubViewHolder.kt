/*
 * Binds the publications of a DataFeedItem into a PublicationsHomeView, using issues when there
 * are any and newspapers otherwise. The holder remembers the hash of the last bound data and
 * passes savedState back to the view only when the same data is bound again; new data discards it.
 * The no-argument bind does nothing.
 */
package ixvodor

import android.os.Parcelable
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.articlepreview.ParallaxViewHolder
import app.feed2.DataFeedItem
import app.feed2.FeedItem
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications

/**
 * @see [PublicationsHomeView]
 */
class PublicationsHubViewHolder(itemView: PublicationsHomeView) : ParallaxViewHolder<DataFeedItem>(itemView) {

    /**
     * Starts at 0, so on the first bind savedState is reused only if the data hash happens to be
     * 0.
     */
    private var lastHash = 0
    var savedState: Parcelable? = null

    override fun bind(service: Service,
                      model: DataFeedItem,
                      listener: ArticleListener,
                      articleAction: ArticleAction?,
                      articlePreviewLayoutManager: ViewportSizer,
                      viewMode: ArticleViewMode) {

        val view = itemView as PublicationsHomeView
        val data = model.data

        view.singleTitle = data.isSingleTitle
        view.idObject = data.filter

        val dataHash = data.hashCode()
        // Example: binding data with hash 42 twice keeps savedState on the second call; binding
        // data with hash 7 next sets it to null.
        val saved = if (lastHash == dataHash) savedState else {
            savedState = null
            null
        }
        val newspapers = if (data.issues.isNotEmpty()) data.issues else data.newspapers
        view.bindNewspapers(newspapers.toHubItemViewPublications(), data.thumbnailUrl ?: "", saved, NewspaperFilter.FilterMode.All)
        lastHash = dataHash
    }

    override fun bind() {
        // do nothing
    }

}
