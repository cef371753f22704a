/*
 * Passes visibility to updateConnectionState and reloads the latest issues only when it is true.
 */
package app.publications3

class VisibilityRefreshHandler(private val fragment: PublicationDetailsFragment) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        fragment.updateConnectionState(visible)
        if (visible) {
            fragment.viewModel.loadLatestIssues()
        }
    }
}
