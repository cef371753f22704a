/*
 * Stores the picked position in the index shared with ArticlesSortingSpinnerAdapter and redraws
 * the spinner so the colours follow. It then makes the option's sorting the search mode and reruns
 * the article search with the current query.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.AdapterView
import java.util.concurrent.atomic.AtomicReference

/**
 * A newly chosen sort order is stored in the search and the article search runs again with it.
 */
class SortingSpinnerListener(
    private val spinnerAdapter: ArticlesSortingSpinnerAdapter,
    private val selectedIdx: AtomicReference<Int?>,
    private val adapter: SearchResultsArticlesAdapter
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Picking the stored index again returns here, so the search does not rerun.
        if (position == selectedIdx.get()) return
        selectedIdx.set(position)
        spinnerAdapter.notifyDataSetChanged()
        // The index is saved before these checks. So a missing item or a cleared view model leaves
        // the new choice coloured but not searched.
        val option = spinnerAdapter.getItem(position) ?: return
        val viewModel = adapter.viewModelRef.get() ?: return
        viewModel.searchRepository.searchMode = option.sorting
        viewModel.setArticleParams(viewModel.searchRepository.searchArticleParams.query)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
