/*
 * Forwards every refresh event to the hub view model's refresh, ignoring the event's contents.
 */
package app.publications4

import events.RefreshEvent

class RefreshHandler(
    private val viewModel: PublicationsHubViewModel
) : Function1<RefreshEvent, Unit> {

    override fun invoke(refreshEvent: RefreshEvent) {
        viewModel.refresh()
    }
}
