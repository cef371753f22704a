/*
 * Fills the newspapers carousel row from the view model's publication search results. bind
 * subscribes this holder to publicationsResults for the adapter's lifecycle owner, and unbind
 * removes it. On each successful result onChanged wraps every newspaper Issue as a Publication
 * view item, then either submits the items to the carousel's existing PublicationsAdapter or, when
 * that adapter belongs to another query, asks the section view to show them afresh with the saved
 * scroll state.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.os.Parcelable
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.articlepreview.ParallaxViewHolder
import app.feed2.FeedItem
import app.hub.PublicationsAdapter
import androidx.lifecycle.Observer
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import app.ui4.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class NewspapersObserver(
    private val view: SearchResultsArticlesAdapterOnCreateViewHolderViewClosure,
    private val adapter: SearchResultsArticlesAdapter
) : ParallaxViewHolder<FeedItem>(view), Observer<Resource<*>> {

    override fun onChanged(value: Resource<*>) {
        if(value is Resource.SuccessResource) {
            // A null result or null newspapers data yields an empty list, which empties the
            // carousel.
            val result = value.data as PublicationsSearchResult?
            val newspapers: List<Issue> = result?.newspapers?.data ?: emptyList()
            val items = newspapers.map {
                HubItemView.Publication(HubItem.Newspaper(it, true))
            }
            val currentAdapter = view.itemsRecycler.adapter
            val viewModel = adapter.viewModelRef.get()
            // A missing view model or null query becomes an empty string, which then must equal
            // the adapter's baseUrl to reuse it.
            val query = viewModel?.currentQuery.orEmpty()
            // The adapter's baseUrl doubles as the query it was built for: with query "times" and
            // baseUrl "times" the items are submitted in place; any other query, or no
            // PublicationsAdapter yet, takes the showNewspapers path.
            if (currentAdapter is PublicationsAdapter && currentAdapter.baseUrl == query) {
                currentAdapter.submitList(items)
            } else {
                // Unlike the other carousels, this key has no nestedCarousels suffix, so every
                // instance reads the same saved state.
                val savedState = adapter.viewModelRef.get()?.recentSearches?.get("publicationsCarousel") as Parcelable?
                view.showNewspapers(items, query, savedState)
            }
        }
    }

    override fun unbind() {
        adapter.viewModelRef.get()?.publicationsResults?.removeObserver(this)
    }

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        mode: ArticleViewMode
    ) {
        // Throws if the row is not the publications carousel item (view type 19), so this holder
        // must only be created for that view type.
        model as SearchResultsArticlesView.HeaderItem
        // If either reference is null the holder never observes and the row stays unfilled.
        val viewModel = adapter.viewModelRef.get()
        val lifecycle = adapter.lifecycleOwnerRef.get()
        if (viewModel != null && lifecycle != null) {
            viewModel.publicationsResults.observe(lifecycle, this)
        }
    }
}
