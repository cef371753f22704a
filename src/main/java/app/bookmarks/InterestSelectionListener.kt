package app.bookmarks

import app.callbacks.InterestErrorHandler
import app.interests.InterestManager
import app.menu.MenuItem2

class InterestSelectionListener(
    private val controller: InterestManager,
    private val fragment: HomeFeedSectionFragment
): MenuItem2.IndexListener {
    /**
     * The index is ignored; the subscription always targets the current interest id.
     */
    override fun onSelected(index: Int) {
        controller.updateSubscription(
            fragment.interestState.parentId.toInt(),
            InterestErrorHandler(fragment)
        )
        fragment.mActionWindow.dismiss()
    }
}
