/*
 * A publications section view that uses SubItemsGridAdapter as its adapter and sizes cells from
 * fixed dimension resources. gridLayout is inverted both for useLinearLayout and for the adapter's
 * linear argument, and showFragmentTitle picks edge padding and span count.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.ui.PublicationDetailsFragment as NewOrderFragment
import android.content.Context
import android.graphics.Point
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import app.hub.PublicationsAdapter
import display.DisplayUtils

class NewOrderFragmentCreateSubItemsGridGridClosure(
    private val gridLayout: Boolean,
    private val fragment: NewOrderFragment,
    private val showTitle: Boolean,
    context: Context?
) : PublicationsSectionView(context!!) {

    override fun createRequest(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.FilterMode
    ): PublicationsAdapter =
        SubItemsGridAdapter(baseUrl, pageSize, mode, fragment, showTitle, !gridLayout, subscription).also {
            it.haveIssues = haveIssues
            it.linkedService = linkedService
        }

    override val itemWidth: Int get() =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)

    override val itemHeight: Int get() =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)

    override val gridEdgePadding: Int get() = if (fragment.showFragmentTitle) 0 else super.gridEdgePadding
    /**
     * Gives 2 when the fragment title is hidden, when the screen is landscape or square, or on a
     * phone in portrait with the title shown; only a tablet in portrait with the title shown gets
     * 1.
     */
    override val gridSpanCount: Int get() = if (!DisplayUtils.isTablet() && fragment.showFragmentTitle &&
        DisplayUtils.getScreenSize(fragment.requireContext()).let { it.y > it.x } ||
        !fragment.showFragmentTitle ||
        DisplayUtils.getScreenSize(fragment.requireContext()).let { it.y <= it.x }
    ) 2
    else 1

    override fun useLinearLayout(): Boolean = gridLayout.not()

}
