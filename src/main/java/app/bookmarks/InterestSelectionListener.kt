/*
 * Whatever index is selected, updates the subscription for the fragment's interest parent id, with
 * errors routed to an InterestErrorHandler, then dismisses the action window.
 */
package app.bookmarks

import app.callbacks.InterestErrorHandler
import app.menu.MenuItem2
import state.SubjectHolder

class InterestSelectionListener(
    private val controller: SubjectHolder,
    private val fragment: HomeFeedSectionFragment
): MenuItem2.IndexListener {
    override fun onSelected(index: Int) {
        controller.updateSubscription(
            fragment.interestState.parentId.toInt(),
            InterestErrorHandler(fragment)
        )
        fragment.mActionWindow.dismiss()
    }
}
