/*
 * A cover cell whose bind does not fill the given view: it switches the owning fragment to this
 * cell's issue. The fragment's binding must be an OrderBinding because bind casts it, and bind
 * resets both scroll views to the top.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.ui.PublicationDetailsFragment as NewOrderFragment
import android.content.Context
import android.view.View
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import newspaper.info.NewspaperSnapshot
import com.evsanor.pressreader.android.databinding.OrderBinding
import app.cover.cell.RoundedCoverCell
import io.reactivex.disposables.CompositeDisposable

class SubItemsGridCell(
    baseUrl: String,
    mode: NewspaperFilter.FilterMode,
    private val fragment: NewOrderFragment,
    private val issue: Issue,
    snapshot: NewspaperSnapshot,
    subscription: CompositeDisposable,
    width: Int,
    height: Int,
    haveIssues: Boolean,
    cellFlag: Boolean
) : RoundedCoverCell(
    snapshot,
    subscription,
    baseUrl,
    width,
    height,
    haveIssues,
    false,
    cellFlag,
    mode
) {
    /**
     * context, view and isLandscape are not used; every call has the same effect.
     */
    override fun bind(context: Context, view: View, isLandscape: Boolean) {
        fragment.keepScrollPosition = false
        fragment.dispatch(ViewAction.OnSetNewspaper(issue))
        // The cast throws ClassCastException for any other binding type; the scroll views are
        // nullable, so a layout without one is skipped.
        val binding = fragment.binding as OrderBinding
        binding.primaryScrollView?.scrollTo(0, 0)
        binding.secondaryScrollView?.scrollTo(0, 0)
    }
}
