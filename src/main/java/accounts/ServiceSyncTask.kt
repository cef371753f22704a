/*
 * Runs after the account delete and tracks the toggle. It then deauthorizes the owner's selected
 * service, passing whether that service is unverified, and registers a default if none remains.
 */
package accounts

import io.reactivex.functions.Action

class ServiceSyncTask(private val owner: ServicePresenter) : Action {
    override fun run() {
        owner.analyticsTracker.trackNotificationsToggle(true)
        // With no selection, only the analytics call happens.
        owner.service?.let {
            owner.deviceAuthorizationManager.deauthorize(
                it,
                !it.verified
            )
            if (owner.accountManager.getDefault() == null) {
                owner.deviceAuthorizationManager.registerDefault()
            }
        }
    }
}
