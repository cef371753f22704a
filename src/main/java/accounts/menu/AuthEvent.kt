/*
 * Defines the one-off effects the fragment turns into host calls: dismiss, add account and select
 * service.
 */
package accounts.menu

import app.contract.MarkerContract
import com.evsanor.pressreader.android.core.Service

sealed interface AuthEvent : MarkerContract {
    object AuthDismissed : AuthEvent
    data class OnAuthRequired(val iaUserRegistered: Boolean) : AuthEvent
    data class OnSelectedServiceUpdate(val service: Service) : AuthEvent
}
