/*
 * Horizontal RecyclerView for category cells. The constructor sets its layout manager, edge
 * padding and item spacing from dimension resources. No adapter is set here.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Category
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.decoration.SpacingDecoration

class CategoriesView : RecyclerView {
    var listener: CategoryListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        with(resources) {
            val edgePadding = getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val spacing = getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
            val flatTopPadding = getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
            // The top gap reuses the vertical cell spacing and the bottom is zero, so the row is
            // offset only from content above it.
            setPadding(edgePadding, flatTopPadding, edgePadding, 0)
            // With clipping off, the first and last cells start inset but still scroll into the
            // padded edges.
            clipToPadding = false
            addItemDecoration(SpacingDecoration(spacing))
        }
    }

    interface CategoryListener {
        fun onCategorySelected(category: Category, filter: NewspaperFilter?)
    }
}
