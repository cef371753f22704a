package app.catalog3

import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.Issue

/**
 * Applies a load result to the owner and restarts loading if a refresh arrived meanwhile.
 */
internal class CatalogLoadCallback(
    private val cachedIssues: List<Issue>,
    private val owner: CatalogLoader,
    private val previousState: Resource<List<Issue>>,
    private val loadCompletion: Function1<Resource<List<Issue>>, Unit>
) : Function1<List<Issue>?, Unit> {
    override fun invoke(issues: List<Issue>?) {
        when {
            // Identity comparison, not equality: only the exact cached list means no new data.
            issues === cachedIssues -> { // same list instance: restore the previous state
                owner.cachedState = previousState
                loadCompletion(owner.cachedState)
            }
            // A null result changes no state and does not call the completion.
            issues != null -> { // new data received
                owner.cachedState = owner.cachedState.copySuccess(issues)
                loadCompletion(owner.cachedState)
            }
        }

        // if new refresh has been called during loading, load new data
        if (owner.hasPending) {
            owner.hasPending = false
            // The flag is reset before reloading so the reload is not repeated.
            owner.load(loadCompletion)
        }
    }
}
