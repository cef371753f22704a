/*
 * An adapter for publication items that builds each cell as a SubItemsGridCell tied to the given
 * fragment. When showTitle is false, it also calls setReplaceTitleWithDate(true) on every
 * thumbnail view it creates.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.ui.PublicationDetailsFragment as NewOrderFragment
import android.graphics.Point
import android.view.ViewGroup
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.hub.PublicationsAdapter
import newspaper.info.NewspaperSnapshot
import app.cover.cell.RoundedCoverCell
import io.reactivex.disposables.CompositeDisposable

class SubItemsGridAdapter(
    baseUrl: String,
    private val size: Point,
    mode: NewspaperFilter.FilterMode,
    private val fragment: NewOrderFragment,
    private val showTitle: Boolean,
    useLinearLayout: Boolean,
    subscription: CompositeDisposable
) : PublicationsAdapter(
    baseUrl,
    size,
    useLinearLayout,
    subscription,
    mode,
    null,
    null
) {

    /**
     * Each cell gets a new NewspaperSnapshot of the issue and the adapter's haveIssues and
     * linkedService values at creation time; as Booleans they are copied, so later changes on the
     * adapter do not reach cells that already exist.
     */
    override fun createCell(newspaper: Issue): RoundedCoverCell =
        SubItemsGridCell(
            baseUrl,
            mode,
            fragment,
            newspaper,
            NewspaperSnapshot(newspaper),
            subscription,
            size.x,
            size.y,
            haveIssues,
            linkedService
        )

    /**
     * With showTitle true, the parent's thumbnail view is returned unchanged.
     */
    override fun createThumbnailView(parent: ViewGroup): ThumbnailView = super.createThumbnailView(parent).apply {
        if (!showTitle) setReplaceTitleWithDate(true)
    }
}
