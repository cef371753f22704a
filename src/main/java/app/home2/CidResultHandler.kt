/*
 * Reacts to a fragment result carrying SELECTED_CID by clearing removable dialogs, then opening
 * that cid's issue with no date through the navigator.
 */
package app.home2

import android.os.Bundle

class CidResultHandler(private val fragment: FeedFragment) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        bundle.getString("SELECTED_CID")?.let { cid ->
            fragment.dialogRouter?.removeRemovableFragments()
            fragment.dialogRouter?.run {
                fragment.appNavigator.openIssueOnDate(this, cid, null)
            }
        }
    }
}
