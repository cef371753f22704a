/*
 * Home feed view state: either Idle, or a newly provided service pair to apply.
 */
package homefeed

import app.contract.ViewState
import app.events.ServicePair

sealed interface ServiceEvent : ViewState {

    object Idle : ServiceEvent

    data class ServiceProvidedState(val service: ServicePair): ServiceEvent

}
