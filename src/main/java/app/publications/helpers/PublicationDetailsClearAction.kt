/*
 * A no-argument action that, when invoked, removes every observer the given lifecycle owner
 * registered on the view model's latestIssues.
 */
package app.publications.helpers

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import app.publications4.PublicationViewModel

class PublicationDetailsClearAction(
    private val detailsView: PublicationDetailsView,
    private val state: androidx.lifecycle.LifecycleOwner,
    private val viewModel: PublicationViewModel
) : () -> Unit {

    override fun invoke() {
        with(detailsView) {
            viewModel.latestIssues.removeObservers(state)
        }
    }
}
