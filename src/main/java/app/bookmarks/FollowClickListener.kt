package app.bookmarks

import android.view.View
import app.callbacks.InterestErrorHandler
import state.SubjectHolder

class FollowClickListener(
    private val controller: SubjectHolder,
    private val fragment: HomeFeedSectionFragment
) : View.OnClickListener {
    /**
     * Subscribes to the section's interest, as the collapsed bar's follow entry does; a failure
     * goes to the interest error handler.
     */
    override fun onClick(view: View) {
        controller.updateSubscription(fragment.interestState.parentId.toInt(), InterestErrorHandler(fragment))
    }

}
