/*
 * Colours the entries of the article sort spinner from an index shared with
 * SortingSpinnerListener. Both the closed spinner and each drop-down row pass through tint, which
 * compares the row's position with that index. The index is read only when a view is built, so a
 * new selection shows only after the adapter is notified.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import java.util.concurrent.atomic.AtomicReference

/**
 * The article sort options of the search results; the selected one is drawn in the main colour,
 * the others in the text colour.
 */
class ArticlesSortingSpinnerAdapter(
    options: List<SearchResultsArticlesAdapter.SortingOption>,
    private val selectedIdx: AtomicReference<Int?>,
    private val mainColor: Int,
    private val textColor: Int,
    context: Context
) : ArrayAdapter<SearchResultsArticlesAdapter.SortingOption>(context, android.R.layout.simple_spinner_item, options) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        tint(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        tint(super.getDropDownView(position, convertView, parent), position)

    /**
     * A null index matches no position, so every entry takes textColor; for example, with index 2,
     * only row 2 gets mainColor. A view that is not a TextView comes back untinted.
     */
    private fun tint(view: View, position: Int): View {
        (view as? TextView)?.setTextColor(if (position == selectedIdx.get()) mainColor else textColor)
        return view
    }
}
