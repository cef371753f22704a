/*
 * Runnable that makes the hub view model reload its sections.
 */
package app.publications4

class RefreshTask(private val viewModel: PublicationsHubViewModel) : Runnable {
    override fun run() {
        viewModel.loadSections()
    }
}
