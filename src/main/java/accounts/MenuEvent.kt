/*
 * Closed set of accounts-menu events typed as MarkerContract, so a when over MenuEvent can cover
 * every case without an else branch.
 */
package accounts

import app.contract.MarkerContract
import com.evsanor.pressreader.android.core.Service

/**
 * Accounts menu events.
 * See [MarkerContract].
 */
sealed interface MenuEvent : MarkerContract {
    data class OnServiceSelected(val service: Service) : MenuEvent

    data object OnBackPressed : MenuEvent

    data object OnRefreshRequested : MenuEvent

    data class LoadingEffect(val isLoading: Boolean) : MenuEvent

    /**
     * ReloadMenu() with no argument carries resetSelected = false.
     */
    data class ReloadMenu(val resetSelected: Boolean = false) : MenuEvent

    data object OnNothing : MenuEvent

    /**
     * serviceName is nullable, so receivers must handle a missing name.
     */
    data class OnDeauthorize(val isDeviceAccount: Boolean, val serviceName: String?) : MenuEvent

    data class OnDetailsOpen(val serviceId: Long) : MenuEvent
}
