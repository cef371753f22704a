/*
 * Reports an authorization result to analytics and then finishes the owner. A removal tracks the
 * provider id as a search term; otherwise a connected service is tracked, and the service must be
 * non-null.
 */
package app.articledetails

import app.auth.AuthorizationController
import app.di2.AppComponent2
import com.evsanor.pressreader.android.core.Service

class ProviderCallback(
    private val remove: Boolean,
    private val providerId: String,
    private val owner: BaseController
) : AuthorizationController.AuthCallback {

    override fun onResult(isSuccess: Boolean, service: Service?) {
        val tracker = AppComponent2.getInstance().analyticsTracker
        if (remove) {
            tracker.trackSearchTerm(providerId)
        } else {
            tracker.trackServiceConnected(providerId, service!!)
        }
        owner.finish()
    }
}
