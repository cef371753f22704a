/*
 * Keeps the books carousel row of the search results list in sync with the view model's book
 * results. bind registers this holder as an observer of bookResults for the adapter's lifecycle
 * owner and restores the nested list's scroll state. onChanged turns each Book into a
 * HubItem.SingleBook and submits them to the carousel adapter. unbind removes the observer and
 * disposes the adapter's book navigator, so each bind should be matched by an unbind before the
 * holder is bound again.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.os.Parcelable
import android.view.View
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.articlepreview.ParallaxViewHolder
import app.feed2.FeedItem
import androidx.lifecycle.Observer
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import app.ui4.Resource
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class BooksObserver(
    view: View,
    private val adapter: SearchResultsArticlesAdapter,
    private val recycler: RecyclerView,
    private val booksAdapter: BooksCarouselAdapter
) : ParallaxViewHolder<FeedItem>(view), Observer<Resource<*>> {

    override fun onChanged(value: Resource<*>) {
        // Any resource other than SuccessResource leaves the carousel's current list as it is.
        if(value is Resource.SuccessResource) {
            val books = value.data as Iterable<Book>
            val items = books.map {
                HubItem.SingleBook(it)
            }
            booksAdapter.submitList(items)
        }
    }

    override fun unbind() {
        adapter.viewModelRef.get()?.bookResults?.removeObserver(this)
        adapter.bookNavigator.dispose()
    }

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        mode: ArticleViewMode
    ) {
        // Throws if the row is not the books carousel item (view type 27).
        model as SearchResultsArticlesView.FooterItem
        // Either reference may come back null; if one does, the holder skips observing but still
        // restores scroll state below.
        val viewModel = adapter.viewModelRef.get()
        val lifecycle = adapter.lifecycleOwnerRef.get()
        if (viewModel != null && lifecycle != null) {
            viewModel.bookResults.observe(lifecycle, this)
        }
        // Without a layout manager there is nothing to restore state into, so binding ends here.
        val layoutManager = recycler.layoutManager ?: return
        // The key carries nestedCarousels, e.g. booksCarousel2 when it is 2, so each carousel
        // instance reads its own saved position; a missing entry or no view model gives null.
        val parcelable = viewModel?.recentSearches?.get("booksCarousel${adapter.nestedCarousels}") as Parcelable?
        layoutManager.onRestoreInstanceState(parcelable)
    }
}
