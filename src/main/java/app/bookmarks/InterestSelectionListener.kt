package app.bookmarks

import app.callbacks.InterestErrorHandler
import app.interests.InterestManager
import app.menu.MenuItem

class InterestSelectionListener(
    private val controller: InterestManager,
    private val fragment: HomeFeedSectionFragment
): MenuItem.IndexListener {
    /**
     * The index is ignored; the subscription always targets the current interest id.
     */
    override fun onSelected(index: Int) {
        controller.updateSubscription(
            fragment.interestState.interestId.toInt(),
            InterestErrorHandler(fragment)
        )
        fragment.dialog.dismiss()
    }
}
