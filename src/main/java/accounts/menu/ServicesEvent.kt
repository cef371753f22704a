/*
 * Defines the states the fragment observes; only ServicesLoaded carries the items it displays.
 */
package accounts.menu

import app.contract.ViewState
import app.equality.EqualityItem as AccountItem

sealed interface ServicesEvent : ViewState {
    object ServicesRefresh : ServicesEvent
    data class ServicesLoaded(val services: List<AccountItem>) : ServicesEvent
}
