/*
 * Reloads the latest issues in the view model whenever a service pair arrives.
 */
package app.publications3

import app.events.ServicePair

class ViewModelRefresher(private val fragment: PublicationDetailsFragment) : (ServicePair) -> Unit {
    override fun invoke(servicePair: ServicePair) {
        fragment.viewModel.loadLatestIssues()
    }
}
