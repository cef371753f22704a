package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.publications4.PublicationViewModel
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications

/**
 * One page of a publication's details: its issues, supplements or editions in a vertical grid,
 * with room kept above and below the rows.
 */
class PublicationDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PublicationsSectionView(context, attrs) {

    var topOffset = 0
        set(value) {
            field = value
            itemsRecycler.setPadding(itemsRecycler.paddingLeft, value, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
        }

    var bottomOffset = 0
        set(value) {
            field = value
            itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, value)
        }

    /** Run once by a posted DeferredActionRunnable, which then clears it. */
    var pendingAction: (() -> Unit)? = null

    override fun useLinearLayout(): Boolean = false

    override val gridSpanCount: Int
        get() = resources.getInteger(R.integer.publications_column_count)

    /** The right edge is narrower than the left by one cell spacing, as the grid's cells carry it. */
    fun setRecyclerHorizontalPaddings(edgePadding: Int, cellSpacing: Int) {
        itemsRecycler.setPadding(edgePadding, itemsRecycler.paddingTop, edgePadding - cellSpacing, itemsRecycler.paddingBottom)
    }

    /**
     * Shows the publications, in reverse order when invert is set; issues show their dates,
     * supplements and editions their titles.
     */
    fun showPublications(
        newspapers: List<HubItem.Newspaper>,
        owner: LifecycleOwner,
        viewModel: PublicationViewModel,
        invert: Boolean = false,
        showTitle: Boolean = false,
        showDate: Boolean = true,
        showDownload: Boolean = true
    ) {
        val items = (if (invert) newspapers.reversed() else newspapers)
            .map { it.copy(showTitle = showTitle, showDate = showDate, showDownload = showDownload) }
        bindNewspapers(items.toHubItemViewPublications(), viewModel.filterText, null, NewspaperFilter.FilterMode.All)
    }
}
