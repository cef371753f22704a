package app.listeners

import app.bookmarks.RalraRoTextViewFragment
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import app.ui4.Resource

class DeferredActionRunnable(
    val target: Any,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // NewspaperView runnable
                val newspaperView = target as NewspaperView
                // The updated issue is not loaded yet: its layout is loaded again, invalidating
                // what is shown once it arrives.
                newspaperView.loadLayout(true)
            }
            1 -> {
                // RalraRoTextViewFragment runnable
                val fragment = target as RalraRoTextViewFragment
                // The fragment is shown the error state with an empty message.
                val resource = Resource.ErrorResource<Boolean>("", false)
                fragment.updateLoadingState(resource, null)
            }
            else -> {
                // PublicationDetailsView runnable: runs the pending action once
                val detailsView = target as PublicationDetailsView
                detailsView.pendingAction?.invoke()
                // The action is cleared after it runs, so repeated posts do nothing. If the action
                // throws, it is not cleared.
                detailsView.pendingAction = null
            }
        }
    }
}
