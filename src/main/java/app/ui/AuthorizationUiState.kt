/*
 * States an authorization screen reacts to: adding accounts refused, a provider map to show, or a
 * changed service.
 */
package app.ui

import app.auth4.ExternalAuthProvider
import app.contract.MarkerContract

sealed interface AuthorizationUiState : MarkerContract {
    object NotPermitted : AuthorizationUiState
    data class SocialOptionProvided(val map: Map<String, ExternalAuthProvider>) : AuthorizationUiState
    data class OnServiceChanged(val provider: ExternalAuthProvider? = null) : AuthorizationUiState
}
