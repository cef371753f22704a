package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import com.evsanor.gazette.android.R

/**
 * Carousel of featured publications: a section row with the featured cell size and spacing.
 * featuredContent marks a row of featured content documents rather than featured titles.
 */
class PublicationsFeaturedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    val featuredContent: Boolean = false
) : PublicationsSectionView(context, attrs) {

    override val itemHeight
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)

    override val itemWidth: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)

    override val itemSpacing
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
}
