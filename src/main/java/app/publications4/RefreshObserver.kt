/*
 * Reloads the hub sections on each ServicePair, ignoring its contents.
 */
package app.publications4

import app.events.ServicePair

internal class RefreshObserver(
    private val viewModel: PublicationsHubViewModel,
) : (ServicePair) -> Unit {
    override fun invoke(p1: ServicePair) {
        viewModel.loadSections()
    }
}
