/*
 * Binds the sort-order row: it builds a relevance option and a date option from string resources,
 * picks the selected index from the search repository's current mode and wires the Spinner to
 * ArticlesSortingSpinnerAdapter and SortingSpinnerListener. The spinner adapter and listener
 * receive the same AtomicReference holding that index. Without a view model, binding stops before
 * the spinner is touched.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.Spinner
import app.api.SortOrder
import app.articlepreview.ParallaxViewHolder
import app.feed2.FeedItem
import app.reading.widgets.ViewportSizer
import app.article4.ArticleViewMode
import androidx.core.content.ContextCompat
import app.listeners.ArticleListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import java.util.concurrent.atomic.AtomicReference
import app.actions.ArticleAction

class SortingViewHolder(
    private val view: View,
    private val adapter: SearchResultsArticlesAdapter
) : ParallaxViewHolder<FeedItem>(view) {

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        mode: ArticleViewMode
    ) {
        model as SearchResultsArticlesView.FooterItem
        // The view model may be gone; the spinner is then left with whatever adapter and listener
        // it had before.
        val viewModel = adapter.viewModelRef.get() ?: return
        itemView.also { v ->
            val selected = viewModel.searchRepository.searchMode
            val sortingOptions = listOf(
                SearchResultsArticlesAdapter.SortingOption(SortOrder.Relevance, view.context.getString(R.string.most_relevant)),
                SearchResultsArticlesAdapter.SortingOption(SortOrder.Date, view.context.getString(R.string.most_recently_published)),
            )
            // Shared with the spinner adapter and listener; falls back to the first option when nothing matches
            val selectedIdx = AtomicReference<Int?>().apply {
                // indexOfFirst yields 1 when the mode is Date and -1 when it matches neither
                // option, which the check below turns into 0.
                val index = sortingOptions.indexOfFirst { it.sorting == selected }
                set(index)
                if (index < 0) {
                    set(0)
                }
            }
            // Both colours are resolved against the item's context and passed to the spinner
            // adapter.
            val mainColor = ContextCompat.getColor(
                itemView.context,
                R.color.pressreader_main_green
            )
            val textColor = ContextCompat.getColor(
                itemView.context,
                R.color.colorSecondary
            )
            // This local adapter shadows the holder's adapter property, which is why the listener
            // below reaches the search results adapter through this@SortingViewHolder.
            val adapter = ArticlesSortingSpinnerAdapter(sortingOptions, selectedIdx, mainColor, textColor, itemView.context).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            v.findViewById<Spinner>(R.id.publications_sorting_spinner).also { spinner ->
                spinner.adapter = adapter
                // selectedIdx was always given a non-negative value above, so get() is not null
                // here; the selection is applied before the listener is attached.
                spinner.setSelection(selectedIdx.get()!!, false)
                spinner.onItemSelectedListener =
                    SortingSpinnerListener(adapter, selectedIdx, this@SortingViewHolder.adapter)
            }
        }
    }

    /**
     * bind registers no observer, so there is nothing to release here.
     */
    override fun unbind() {
    }
}
