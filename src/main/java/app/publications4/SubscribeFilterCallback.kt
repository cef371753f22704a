/*
 * On each subscription event, passes a wrapped FilterUpdateCallback into booksRepository.g().D().g
 * and returns that call's value.
 */
package app.publications4

import app.events.SubscriptionEvent
import app.ui.CallbackWrapper

class SubscribeFilterCallback(
    private val viewModel: PublicationsHubViewModel
) : (SubscriptionEvent) -> Any {

    override fun invoke(it: SubscriptionEvent) =
        viewModel.booksRepository.g().D().g(
            CallbackWrapper(FilterUpdateCallback(viewModel))
        )
}
