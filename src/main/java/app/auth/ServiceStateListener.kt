/*
 * Adapts one owner object to two callback roles. As an auth callback it treats the owner as a
 * ServiceCheckFragment; as a BiFunction it treats the owner as a two-argument function that
 * returns CompletionState.
 */
package app.auth

import app.servicecheck.ServiceCheckFragment
import com.evsanor.pressreader.android.core.Service
import onboarding.CompletionState
import io.reactivex.functions.BiFunction

class ServiceStateListener(
    val owner: Any
) : AuthorizationController.AuthCallback, BiFunction<Any, Any, Any> {

    override fun onResult(authorized: Boolean, service: Service?) {
        val fragment = owner as ServiceCheckFragment
        val viewModel = fragment.viewModel
        val defaultService = viewModel.serviceManager.getDefault()
        // Tracking is skipped when there is no default service. The authorized flag and service
        // are ignored, and the progress dialog is hidden and the fragment finished either way.
        if (defaultService != null) {
            viewModel.analyticsTracker.trackServiceConnected("", defaultService)
        }
        fragment.hideProgressDialog()
        fragment.finish()
    }

    override fun apply(t1: Any, t2: Any): Any {
        val fn = owner as Function2<Any?, Any?, CompletionState>
        return fn.invoke(t1, t2)
    }
}
