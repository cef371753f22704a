/*
 * Turns each AuthEvent from the flow into a UI action while the owner is resumed. It either passes
 * a new service selection to the host two fragment levels up, opens the auth dialog, or opens the
 * premium landing screen. Call observe from a coroutine. It suspends, restarts collection each
 * time the lifecycle reaches RESUMED, and cancels it when the lifecycle drops below.
 */
package accounts.menu

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.di2.AppComponent2 as AppComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class AccountsMenuObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val stateFlow: Flow<AuthEvent>,
    private val fragment: AccountsMenuFragment
) {
    suspend fun observe() {
        // The block is cancelled when the lifecycle falls below RESUMED, and the call returns only
        // once the owner is destroyed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // collectLatest cancels the handler for an event if a newer one arrives before it
            // finishes.
            stateFlow.collectLatest { authEvent ->
                when (authEvent) {
                    is AuthEvent.OnSelectedServiceUpdate -> {
                        // If either parent is absent or the grandparent does not implement
                        // AccountsMenuHost, menuHost is null and the update has no effect.
                        val menuHost =
                            fragment.parentFragment?.parentFragment as? AccountsMenuFragment.AccountsMenuHost
                        val currentService = menuHost?.selectedService

                        // The host is notified only when the service differs from its current
                        // selection, so repeated loads of the same service cause no callback.
                        if (currentService != authEvent.service) {
                            menuHost?.onAccountSelected(authEvent.service)
                        }
                    }
                    is AuthEvent.OnAuthRequired ->
                        AppComponent.instance.navigationController.openDialog(
                            fragment.dialogRouter,
                            bundleOf(
                                "is_skipping_to_email_login" to authEvent.iaUserRegistered,
                                "toLocalStore" to true
                            ),
                            -1
                        )
                    // AuthDismissed is matched by equality rather than a type check, because it is
                    // an object.
                    AuthEvent.AuthDismissed ->
                        AppComponent.instance.navigationController.openPremiumLanding(
                            fragment.dialogRouter,
                            bundleOf(
                                "is_long" to true
                            )
                        )
                }
            }
        }
    }
}
