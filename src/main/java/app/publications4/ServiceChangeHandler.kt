/*
 * On a service change, points the search filter at the current service and reruns the list view
 * model's search with the filter's query, doing nothing when there is no current service.
 */
package app.publications4

import app.di2.AppComponent2
import events.ServiceChangedEvent

class ServiceChangeHandler(
    private val viewModel: PublicationsListViewModel
) : Function1<ServiceChangedEvent, Unit> {

    override fun invoke(event: ServiceChangedEvent) {
        AppComponent2.getInstance().getServiceManager().currentService?.apply {
            with(viewModel) {
                searchRepository.filter.updateService(this@apply)
                search(searchRepository.filter.query)
            }
        }
    }
}
