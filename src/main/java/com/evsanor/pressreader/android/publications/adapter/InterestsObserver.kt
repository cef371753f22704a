/*
 * Keeps the interests carousel row of the search results list in sync with the view model's
 * interest results. bind subscribes this holder to interestResults for the adapter's lifecycle
 * owner and restores the nested list's scroll state. onChanged wraps each Interest as an
 * InterestCell and submits them to the InterestAdapter. unbind only removes the observer, so a
 * bind without a later unbind leaves this holder registered.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.articlepreview.ParallaxViewHolder
import app.feed2.FeedItem
import app.hub.InterestAdapter
import app.publication.Interest
import androidx.lifecycle.Observer
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import app.ui4.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class InterestsObserver(
    view: View,
    private val adapter: SearchResultsArticlesAdapter,
    private val recycler: RecyclerView,
    private val interestAdapter: InterestAdapter
): ParallaxViewHolder<FeedItem>(view), Observer<Resource<*>> {

    override fun onChanged(resource: Resource<*>) {
        if(resource is Resource.SuccessResource) {
            // Null data is treated as an empty list, which submits no cells and clears the
            // carousel.
            val interests = resource.data as List<Interest>?
            interestAdapter.submitList(interests.orEmpty().map { InterestAdapter.InterestCellInfo.InterestCell(it) })
        }
    }

    override fun unbind() {
        adapter.viewModelRef.get()?.interestResults?.removeObserver(this)
    }

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        mode: ArticleViewMode
    ) {
        // Throws ClassCastException unless the row is a ShowAllItem, so this holder must only be
        // created for that row type.
        model as SearchResultsArticlesView.ShowAllItem
        // Either reference may be null; observing is then skipped, but the scroll state is still
        // restored.
        val viewModel = adapter.viewModelRef.get()
        val lifecycle = adapter.lifecycleOwnerRef.get()
        if (viewModel != null && lifecycle != null) {
            viewModel.interestResults.observe(lifecycle, this)
        }
        val layoutManager = recycler.layoutManager ?: return
        // Key is interestsCarousel plus nestedCarousels, e.g. interestsCarousel0, so it differs
        // from the books carousel's key for the same count.
        val parcelable = viewModel?.recentSearches?.get("interestsCarousel${adapter.nestedCarousels}") as Parcelable?
        layoutManager.onRestoreInstanceState(parcelable)
    }
}
