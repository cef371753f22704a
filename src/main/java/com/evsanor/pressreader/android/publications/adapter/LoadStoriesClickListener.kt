package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import app.search.HistoryItem

/**
 * The "load stories" row of the search results: the placeholder row goes and the articles are
 * searched for the current query.
 */
class LoadStoriesClickListener(private val adapter: SearchResultsArticlesAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.removeLoadingItem()
        adapter.viewModelRef.get()?.let { it.setArticleParams(HistoryItem(it.searchRepository.query, "Articles")) }
    }
}
