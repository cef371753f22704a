package app.publications4

import app.di2.AppComponent2
import account.UserAccount
import android.util.Pair
import app.AppServices
import bus.EventBus

/**
 * Recomputes full access when a signed-in premium account arrives while the default service is
 * enabled.
 */
class ServicePairConsumer(
    private val owner: PublicationViewModel
) : EventBus.Listener<Pair<UserAccount, *>> {
    override fun accept(data: Pair<UserAccount, *>) {
        owner.apply {
            val service = AppComponent2.getInstance().getServiceManager().getDefault()
            if (service != null && service.isEnabled() && data.first.isSignedIn() && data.first.isPremium) {
                // Reads the current account from the user manager instead of the event payload.
                hasFullAccess = AppServices.instance().userManager().account.run {
                    isSignedIn() && isPremium
                }
                accessChanged.postValue(true)
            }
        }
    }
}
