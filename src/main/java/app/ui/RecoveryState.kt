/*
 * States of a recovery flow: idle, in progress, failed with a Throwable, succeeded for a user
 * name, or a nullable social provider.
 */
package app.ui

import app.auth4.ExternalAuthProvider
import app.contract.ViewState

sealed interface RecoveryState: ViewState {
    object RecoveryStateIdle: RecoveryState
    object RecoveryStateInProgress: RecoveryState
    data class RecoveryStateError(val error: Throwable): RecoveryState
    data class RecoveryStateSuccess(val userName: String): RecoveryState
    data class SocialProviderState(val provider: ExternalAuthProvider?): RecoveryState
}
