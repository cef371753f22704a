/*
 * On every service flag change, resets the hub state flow to an empty resource and drops any hub
 * item list it held.
 */
package app.publications4

import com.evsanor.pressreader.android.publications.model.HubItemView
import app.events.ServiceFlagChanged
import app.ui4.Resource

internal class ResetStateObserver(
    private val viewModel: PublicationsHubViewModel,
) : (ServiceFlagChanged) -> Unit {
    override fun invoke(p1: ServiceFlagChanged) {
        val reference = Resource.EmptyResource<List<HubItemView<*>>>()
        viewModel.stateFlow.value = reference
    }
}
