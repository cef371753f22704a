package app.publications4

import zt.a_2

class ReloadRunnable(val viewModel: PublicationsHubViewModel) : a_2 {
    /**
     * Reloads all hub sections on each run, whatever triggered it.
     */
    override fun run() {
        viewModel.loadSections()
    }
}
