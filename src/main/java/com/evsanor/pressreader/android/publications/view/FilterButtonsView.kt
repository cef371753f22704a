/*
 * Horizontal RecyclerView of filter buttons. The constructor takes a BookRepository from the app
 * component and sets layout, edge padding and spacing. Each setFilters call then builds a fresh
 * FilterAdapter from hub filter items and hooks its clicks to a FilterButtonsCallback wrapping
 * this view.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books.BookRepository
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.model.HubItem
import app.decoration.SpacingDecoration
import app.di2.AppComponent3
import app.di2.ComponentAccess
import app.catalog.ui.FilterAdapter
import app.catalog.ui.FilterItem
import app.catalog.ui.GridMetrics
import app.publications.helpers.FilterButtonsCallback

/**
 * Wrapper for [FilterAdapter].
 */

class FilterButtonsView : RecyclerView {
    var listener: FilterListener? = null
    lateinit var booksRepository: BookRepository

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The cast throws ClassCastException if the holder's component is not an AppComponent3.
        // This constructor always assigns the lateinit field.
        booksRepository = (ComponentAccess.ComponentHolder.component as AppComponent3).sessionProvider.get()

        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        with(resources) {
            val horPadding = getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val spacing = getDimensionPixelOffset(R.dimen.publications_filter_cell_spacing)
            setPadding(horPadding, 0, horPadding, 0)
            clipToPadding = false
            addItemDecoration(SpacingDecoration(spacing))
        }
    }

    /**
     * Shows the given filters as buttons inside `FilterButtonsView`.
     */
    fun setFilters(filters: List<HubItem.Filter>) {
        // Each HubItem.Filter is unwrapped to its filter in the same order. An empty list gives an
        // adapter with no buttons.
        val items = filters.map { it.filter }
        // Metrics are rebuilt from the current context on every call.
        val gridMetrics = GridMetrics(context, true)
        // Fails if the repository has not been set yet.
        booksRepository
        // Replacing the adapter discards the previous buttons and their callback.
        adapter = FilterAdapter(context, items, gridMetrics).apply {
            // The qualified this is needed because plain this inside apply is the adapter.
            listener = FilterButtonsCallback(this@FilterButtonsView)
        }
    }

    interface FilterListener {
        /**
         * Called when a [FilterItem] is selected.
         * @param item Selected item.
         * @param anchor View of the selected item.
         */
        fun onFilterSelected(item: FilterItem, anchor: View)
    }

    companion object {
        const val DEFAULT_SELECTION = 0
    }
}
