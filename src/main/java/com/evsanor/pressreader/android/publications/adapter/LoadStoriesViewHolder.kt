/*
 * Binds the row that offers to load stories: it checks that the item is an EmptyItem and wires the
 * load_stories text view to a LoadStoriesClickListener built with the owning adapter. The row has
 * view type 0.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.TextView
import app.actions.ArticleAction
import app.articlepreview.ParallaxViewHolder
import app.feed2.FeedItem
import app.reading.widgets.ViewportSizer
import app.article4.ArticleViewMode
import app.listeners.ArticleListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class LoadStoriesViewHolder(
    view: View,
    private val adapter: SearchResultsArticlesAdapter
): ParallaxViewHolder<FeedItem>(view) {

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        mode: ArticleViewMode
    ) {
        // Throws ClassCastException if any item other than EmptyItem is routed to this holder.
        model as SearchResultsArticlesView.EmptyItem
        val loadStories = itemView.findViewById<TextView>(R.id.load_stories)
        // Each bind sets a fresh listener, replacing the one from the row's previous use.
        loadStories.setOnClickListener(LoadStoriesClickListener(adapter))
    }

    /**
     * bind registers no observer, so there is nothing to undo here.
     */
    override fun unbind() {
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
