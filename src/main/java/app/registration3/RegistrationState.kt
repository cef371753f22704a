/*
 * View states: Idle, or Failed with an optional Throwable that toString prints under the
 * RegistrationState name.
 */
package app.registration3

import app.contract.ViewState

sealed interface RegistrationState : ViewState {
    object Idle : RegistrationState
    data class Failed(val error: Throwable? = null) : RegistrationState {
        override fun toString(): String = "RegistrationState(error=$error)"
    }
}
