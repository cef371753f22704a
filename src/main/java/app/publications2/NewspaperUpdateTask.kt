package app.publications2

import com.evsanor.pressreader.android.core.catalog.Issue
import io.reactivex.functions.Action

/**
 * Action that publishes the newspaper to [FeedViewModel.newspaperUpdates] unless the view model is cleared
 */
class NewspaperUpdateTask(
    private val owner: FeedViewModel,
    private val paper: Issue
) : Action {
    /**
     * Execute an action
     */
    override fun run() {
        // The owner flag is checked so a result that arrives after the view model is cleared never
        // reaches its observers.
        if (!owner.cleared) {
            owner.newspaperUpdates.setValue(paper)
        }
    }
}
