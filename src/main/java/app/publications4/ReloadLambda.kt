/*
 * Reloads the hub's sections whenever a screen event arrives and ignores the event's content.
 */
package app.publications4

import accounts.ScreenEvent

class ReloadLambda(val viewModel: PublicationsHubViewModel) : Function1<ScreenEvent, Unit> {

    override fun invoke(event: ScreenEvent) {
        viewModel.loadSections()
    }
}
